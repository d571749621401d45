"""Realtime side of the stand-in backend: the per-lot `lotr` endpoint and the live auction hub.

server.py hands every request whose path starts with /lotr or /signalr to handle(handler, state).
It works on the same lots, members and bearer tokens as the REST endpoints (see server.py).

Wire format, shared with the SignalR client stand-in (stubs/java/microsoft/aspnet/signalr/client):
  GET  <path>?<query with access_token>  -> text/event-stream. First event {"t":"init","id":<connection
       id>}, then one {"t":"msg","data":<message>} event per message, and a comment every
       KEEPALIVE seconds.
  POST <path>?<query>&connectionId=<id>  -> the body is one message from the client; the answer is
       a JSON object.
/lotr messages are the app's own JSON objects (client: {"Uid","Action","BidType","Token",
"CurrentBid"}; server: {"ConnectEvent":"Connect"|"Update"|"Preview"|"Feedback",...}).
/signalr carries hubs: events {"H":hub,"M":event,"A":[argument]}; invocations {"H","M","A"} are
answered {"R":result} or {"E":error text}.

Lot rules (lotr): the next minimum bid (IncrementBid) is the starting bid while a lot has no bids,
else the current bid plus step(current bid). A proxy bid stores the bidder's maximum; the proxy
then bids for its owner, one step above a competitor, up to that maximum. The earlier of two equal
maxima wins. A bid in the last ExtendFrom seconds of a lot with Extend moves its end ExtendSeconds
later.

Live auction (hub liveAuctionHub): the data file's "LiveAuction" key holds the auction, its lots in
sale order and its timings. The auctioneer opens each lot (Status 1), calls it Closing (2) after
ClosingAfter seconds without a bid and sells it (Closed, 5) ClosingSeconds later; the next lot then
opens. After the last lot the sale starts again from the data file.
"""

import copy
import json
import queue
import threading
import time
import uuid
from datetime import datetime, timedelta, timezone
from urllib.parse import parse_qs, urlsplit

KEEPALIVE = 10
MAX_BID_FACTOR = 10
DATE = '%Y-%m-%dT%H:%M:%SZ'
HUB_DATE = '%Y-%m-%dT%H:%M:%S'

_lock = threading.RLock()
_connections = {}          # connection id -> _Connection
_proxies = {}              # lot UID -> {user id: maximum}, in the order the maxima were set
_ended = set()             # UIDs whose end has been announced
_live = None               # the running live auction (_Live)
_started = False


class _Connection:
    def __init__(self, kind, user):
        self.id = uuid.uuid4().hex
        self.kind = kind
        self.user = user
        self.queue = queue.Queue()
        self.lots = set()

    def push(self, message):
        # Serialised at once, while the caller holds the lock over the data it comes from.
        self.queue.put(json.dumps(message))


def handle(handler, state):
    _start(state)
    url = urlsplit(handler.path)
    kind = 'signalr' if url.path.startswith('/signalr') else 'lotr'
    query = {k: v[0] for k, v in parse_qs(url.query).items()}
    if handler.command == 'GET':
        _stream(handler, state, kind, query)
        return
    if handler.command != 'POST':
        _reply(handler, 405, {'E': 'Method not allowed'})
        return
    body = handler.rfile.read(int(handler.headers.get('Content-Length') or 0)).decode('utf-8')
    with _lock:
        conn = _connections.get(query.get('connectionId'))
    if conn is None:
        _reply(handler, 404, {'E': 'Unknown connection'})
        return
    try:
        message = json.loads(body)
    except ValueError:
        _reply(handler, 400, {'E': 'Not JSON'})
        return
    if kind == 'lotr':
        _lotr(state, conn, message)
        _reply(handler, 200, {})
    else:
        _reply(handler, 200, _invoke(state, conn, message))


def _reply(handler, code, body):
    data = json.dumps(body).encode('utf-8')
    handler.send_response(code)
    handler.send_header('Content-Type', 'application/json')
    handler.send_header('Content-Length', str(len(data)))
    handler.end_headers()
    handler.wfile.write(data)


def _stream(handler, state, kind, query):
    conn = _Connection(kind, _user(state, query.get('access_token')))
    with _lock:
        _connections[conn.id] = conn
    handler.close_connection = True
    try:
        handler.send_response(200)
        handler.send_header('Content-Type', 'text/event-stream')
        handler.send_header('Cache-Control', 'no-cache')
        handler.send_header('Connection', 'close')
        handler.end_headers()
        handler.wfile.write(('data: %s\n\n' % json.dumps({'t': 'init', 'id': conn.id})).encode('utf-8'))
        handler.wfile.flush()
        if kind == 'signalr':
            # A restarted client does not ask again, so every connect gets the whole auction.
            with _lock:
                conn.push(_event('UpdateAuction', _live.snapshot(conn.user)))
        while True:
            try:
                message = conn.queue.get(timeout=KEEPALIVE)
            except queue.Empty:
                handler.wfile.write(b':\n\n')
                handler.wfile.flush()
                continue
            handler.wfile.write(('data: {"t": "msg", "data": %s}\n\n' % message).encode('utf-8'))
            handler.wfile.flush()
    except OSError:
        pass
    finally:
        with _lock:
            _connections.pop(conn.id, None)


def _start(state):
    global _started, _live
    with _lock:
        if _started:
            return
        _started = True
        _live = _Live(state)
    threading.Thread(target=_clock, args=(state,), daemon=True).start()


def _clock(state):
    while True:
        time.sleep(1)
        try:
            _end_lots(state)
            _live.tick()
        except Exception as e:  # the clock must keep running
            print('realtime clock:', e)


# ---- shared state --------------------------------------------------------------------------------

def _user(state, token):
    """The user id of a bearer token, or None."""
    if not token:
        return None
    return state.tokens.get(token)


def _lots(state):
    return state.lots


def _now():
    return datetime.now(timezone.utc)


def _parse(date):
    return datetime.strptime(date, DATE).replace(tzinfo=timezone.utc) if date else None


def _format(date):
    return date.strftime(DATE)


# ---- lotr ----------------------------------------------------------------------------------------

def step(amount):
    """The bid step above an amount."""
    for limit, size in ((100, 5), (500, 10), (1000, 25), (5000, 50), (10000, 100)):
        if amount < limit:
            return size
    return 250


def next_minimum(lot):
    return lot['CurrentBid'] + step(lot['CurrentBid']) if lot.get('Bids') else lot['StartingBid']


def _find(state, uid):
    for lot in _lots(state):
        if lot.get('UID') == uid:
            return lot
    return None


def _title(lot):
    titles = lot.get('Title') or []
    if titles and titles[0].get('Value'):
        return titles[0]['Value']
    return lot.get('DefaultTitle') or ''


def _is_open(lot, now):
    start, end = _parse(lot.get('StartDate')), _parse(lot.get('EndDate'))
    return not lot.get('Finished') and (start is None or start <= now) and (end is None or now < end)


def _lot_message(event, lot):
    return {
        'ConnectEvent': event,
        'Id': lot['Id'],
        'Title': _title(lot),
        'Active': _is_open(lot, _now()),
        'CurrentBid': lot['CurrentBid'],
        'IncrementBid': lot['IncrementBid'],
        'TotalBids': lot['TotalBids'],
        'EndDate': lot.get('EndDate'),
        'Currency': lot.get('Currency'),
        'Valuta': lot.get('Valuta'),
        'OpMoneyVATRate': lot.get('OpMoneyTax', 0),
        'Bids': lot.get('Bids') or [],
    }


def _feedback(status, message):
    return {'ConnectEvent': 'Feedback', 'Status': status, 'Message': message}


def _broadcast_lot(lot):
    message = _lot_message('Update', lot)
    for conn in list(_connections.values()):
        if lot['UID'] in conn.lots:
            conn.push(message)


def _lotr(state, conn, request):
    action = request.get('Action')
    with _lock:
        lot = _find(state, request.get('Uid'))
        if lot is None:
            # An unknown lot gets no answer: a Feedback before any Connect breaks the detail screen.
            return
        if action == 0:
            conn.lots.add(lot['UID'])
            conn.push(_lot_message('Connect', lot))
        elif action == 2:
            conn.push(preview(lot, request.get('BidType'), int(request.get('CurrentBid') or 0),
                              _user(state, request.get('Token')) or conn.user))
        elif action == 1:
            user = _user(state, request.get('Token')) or conn.user
            status, message = place_bid(state, lot, user, request.get('BidType'),
                                        int(request.get('CurrentBid') or 0))
            conn.push(_feedback(status, message))


def preview(lot, bid_type, amount, user):
    """What a bid of amount would cost in all: VAT on the bid unless included, the buyer's premium
    (a percentage of the bid or a fixed sum) and VAT on the premium."""
    tax = lot.get('TaxRatePercentage') or 0
    premium = lot.get('OpMoney') or 0
    if lot.get('OpMoneyIsPercentage'):
        premium = amount * premium / 100
    total = amount + (0 if lot.get('TaxIncluded') else amount * tax / 100)
    total += premium + premium * (lot.get('OpMoneyTax') or 0) / 100
    return {'ConnectEvent': 'Preview', 'BidType': bid_type, 'PlacedBid': amount,
            'IncrementBid': lot['IncrementBid'], 'VATRate': tax, 'VATIncluded': bool(lot.get('TaxIncluded')),
            'AllInPrice': round(total, 2), 'IsAuthenticated': user is not None}


def place_bid(state, lot, user, bid_type, amount):
    """Validates and places a static (BidType 1) or proxy (2) bid; returns (result code, text).
    Accepted bids are broadcast to the lot's subscribers before the caller sends its Feedback."""
    now = _now()
    if user is None:
        return 'NotLoggedIn', 'Sign in to bid.'
    if not _is_open(lot, now):
        return 'Closed', 'Bidding on this lot is closed.'
    bids = lot.setdefault('Bids', [])
    if bids and amount == lot['CurrentBid']:
        return 'EqualToCurrent', 'Your bid equals the current bid.'
    if amount < lot['IncrementBid']:
        return 'UnderMinimum', 'The minimum bid is %d.' % lot['IncrementBid']
    if amount > MAX_BID_FACTOR * max(lot['CurrentBid'], lot['StartingBid']):
        return 'AboveMaximumBidFactor', 'Your bid is too high.'
    proxies = _proxies.setdefault(lot['UID'], {})
    leader = lot.get('CurrentBidderId') if bids else None
    rival = leader if leader is not None and leader != user else None
    rival_max = max(proxies.get(rival, 0), lot['CurrentBid']) if rival is not None else None
    if bid_type == 2:
        proxies.pop(user, None)
        proxies[user] = amount
        if rival is None:
            if leader != user:
                _add_bid(state, lot, user, lot['IncrementBid'], 3)
            result = 'Winner'
        elif rival_max >= amount:
            _add_bid(state, lot, user, amount, 3)
            _add_bid(state, lot, rival, min(rival_max, amount + step(amount)), 3)
            result = 'Overbid'
        else:
            _add_bid(state, lot, user, min(amount, rival_max + step(rival_max)), 3)
            result = 'Winner'
    else:
        _add_bid(state, lot, user, amount, 2)
        if rival is not None and proxies.get(rival, 0) >= amount:
            _add_bid(state, lot, rival, min(proxies[rival], amount + step(amount)), 3)
            result = 'Overbid'
        else:
            result = 'Winner'
    if lot.get('Extend') and now >= _parse(lot['EndDate']) - timedelta(seconds=lot.get('ExtendFrom') or 0):
        lot['EndDate'] = _format(_parse(lot['EndDate']) + timedelta(seconds=lot.get('ExtendSeconds') or 0))
    _broadcast_lot(lot)
    return result, {'Winner': 'You are the highest bidder.', 'Overbid': 'You have been outbid.'}[result]


def _add_bid(state, lot, user, amount, origin):
    lot['CurrentBid'] = amount
    lot['CurrentBidderId'] = user
    lot['TotalBids'] = lot.get('TotalBids', 0) + 1
    lot['IncrementBid'] = next_minimum(lot)
    lot['Bids'].insert(0, {
        'Id': max([b.get('Id', 0) for b in lot['Bids']] + [0]) + 1,
        'Accepted': True,
        'BidderId': user,
        'PlacedBid': amount,
        'CurrentBid': amount,
        'IncrementBid': lot['IncrementBid'],
        'BidDate': _format(_now()),
        'LotEndDate': lot.get('EndDate'),
        'Type': origin,
        'Origin': origin,
        'Status': 1,
    })


def _end_lots(state):
    """Tells the subscribers of each lot whose end has passed that it is no longer active."""
    now = _now()
    with _lock:
        subscribed = set()
        for conn in _connections.values():
            subscribed |= conn.lots
        for uid in subscribed:
            lot = _find(state, uid)
            key = (uid, lot.get('EndDate'))
            if key not in _ended and lot.get('EndDate') and _parse(lot['EndDate']) <= now:
                _ended.add(key)
                _broadcast_lot(lot)


# ---- live auction hub ----------------------------------------------------------------------------

def _event(name, argument):
    return {'H': 'liveAuctionHub', 'M': name, 'A': [argument]}


def _hub_broadcast(name, argument):
    for conn in list(_connections.values()):
        if conn.kind == 'signalr':
            conn.push(_event(name, argument))


def _invoke(state, conn, invocation):
    method, args = invocation.get('M'), invocation.get('A') or []
    with _lock:
        if method == 'ConnectAuction':
            conn.push(_event('UpdateAuction', _live.snapshot(conn.user)))
            return {'R': None}
        if method == 'MakeBid' and len(args) == 2:
            return {'R': {'Message': _live.make_bid(conn.user, int(args[0]), int(args[1]))}}
    return {'E': 'Unknown hub method %s' % method}


class _Live:
    def __init__(self, state):
        self.state = state
        self.reset()

    def reset(self):
        data = copy.deepcopy(self.state.live_auction)
        self.auction = data['Auction']
        self.closing_after = data.get('ClosingAfter', 60)
        self.closing_seconds = data.get('ClosingSeconds', 15)
        self.upcoming = data['Lots']
        self.closed = []
        self.notifications = []
        self.current = None
        self.open_next()

    def open_next(self):
        if not self.upcoming:
            self.reset()
            return
        self.current = self.upcoming.pop(0)
        lot = self.current
        lot.setdefault('Bids', [])
        lot['Status'] = 1
        lot['NextBid'] = lot['CurrentBid'] + step(lot['CurrentBid']) if lot['Bids'] else lot['StartBid']
        self.changed = time.time()
        self.notify('Lot %d is open: %s' % (lot['Sequence'], lot['Name']))

    def notify(self, message):
        self.notifications.insert(0, {'Message': message, 'Created': datetime.now(timezone.utc).strftime(HUB_DATE)})
        del self.notifications[20:]

    def snapshot(self, user):
        with _lock:
            auction = dict(self.auction, TotalUpcoming=len(self.upcoming), TotalClosed=len(self.closed),
                           TotalLots=len(self.upcoming) + len(self.closed) + 1)
            return {'HallBidderNumber': 0 if user is None else 1000 + user, 'Auction': auction,
                    'CurrentLot': self.current, 'ClosedLots': self.closed,
                    'UpcomingLots': self.upcoming, 'Notifications': self.notifications}

    def publish(self, lot_changed):
        self.current['LotChanged'] = lot_changed
        update = dict(self.snapshot(None))
        del update['HallBidderNumber'], update['Auction']
        update['Status'] = self.current['Status']
        _hub_broadcast('UpdateLot', update)
        _hub_broadcast('UpdateNotifications', {'Notifications': self.notifications})

    def make_bid(self, user, lot_id, amount):
        lot = self.current
        if user is None:
            return 'Sign in to bid.'
        if lot_id != lot['Id'] or lot['Status'] not in (1, 2):
            return 'Bidding on this lot is closed.'
        if amount < lot['NextBid']:
            return 'Bid rejected: the next bid is %s %d.' % (lot['CurrencyCode'], lot['NextBid'])
        lot['Bids'].insert(0, {'Id': lot['TotalBids'] + 1, 'Amount': amount, 'Type': 4, 'Status': 1,
                               'Created': datetime.now(timezone.utc).strftime(HUB_DATE),
                               'CurrencyCode': lot['CurrencyCode'], 'BidAccepted': True})
        lot['CurrentBid'] = amount
        lot['CurrentBidderId'] = user
        lot['TotalBids'] += 1
        lot['NextBid'] = amount + step(amount)
        lot['Status'] = 1
        self.changed = time.time()
        self.notify('New bid on lot %d: %s %d' % (lot['Sequence'], lot['CurrencyCode'], amount))
        self.publish(True)
        return 'Bid accepted: %s %d.' % (lot['CurrencyCode'], amount)

    def tick(self):
        """The auctioneer: Open -> Closing after a quiet spell -> Closed, then the next lot."""
        with _lock:
            quiet = time.time() - self.changed
            if self.current['Status'] == 1 and quiet >= self.closing_after:
                self.hammer()
            elif self.current['Status'] == 2 and quiet >= self.closing_seconds:
                self.hammer()

    def hammer(self):
        lot = self.current
        self.changed = time.time()
        if lot['Status'] == 1:
            lot['Status'] = 2
            self.notify('Lot %d is closing' % lot['Sequence'])
            self.publish(False)
            return
        lot['Status'] = 5
        if lot['Bids']:
            self.notify('Lot %d sold for %s %d' % (lot['Sequence'], lot['CurrencyCode'], lot['CurrentBid']))
        else:
            self.notify('Lot %d passed' % lot['Sequence'])
        self.closed.insert(0, lot)
        self.open_next()
        self.publish(True)
