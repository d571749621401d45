"""Realtime side of the stand-in backend (not the real service): the per-lot `lotr` endpoint and the
live auction hub `liveAuctionHub`.

server.py hands every request whose path starts with /lotr or /signalr to handle(handler, STATE),
and calls start(STATE) once before serving. Everything here works on STATE under STATE.lock: the
same lots, bids, members and bearer tokens as the REST endpoints, with its bidding rules
(State.step, next_minimum, is_open, add_bid; add_bid also extends a lot's end as the lot says).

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

lotr bids: Action 0 subscribes a connection to a lot and answers Connect; Action 2 answers a
Preview; Action 1 validates (NotLoggedIn, Closed, EqualToCurrent, UnderMinimum,
AboveMaximumBidFactor) and places a static (BidType 1) or proxy (BidType 2) bid. A proxy keeps its
bidder's maximum (lot["ProxyMaxima"]) and outbids rivals by one step up to it; of two equal maxima
the earlier wins. Accepted bids are sent as Update to every subscriber of the lot, then Feedback
(Winner or Overbid) to the bidder. When a lot's end passes, its subscribers get an Update with
IsActive false.

Live auction: the data file's "LiveAuction" key (STATE.live_auction) holds the auction, its lots in
sale order and the auctioneer's timings. The open lot (Status 1) is called Closing (2) after
ClosingAfter seconds without a bid and sold (Closed, 5) ClosingSeconds later; then the next lot
opens. After the last lot the sale starts again from the data file. The auctioneer's clock stands
still while no one follows the sale. For tests and demos: POST /signalr/hammer is the auctioneer's
gavel (the open lot goes on one step at once), and POST /signalr/reset starts the sale again.
"""

import copy
import json
import queue
import threading
import time
import uuid
from datetime import datetime, timezone
from urllib.parse import parse_qs, urlsplit

KEEPALIVE = 10
MAX_BID_FACTOR = 10

_connections = {}          # connection id -> _Connection
_ended = set()             # (lot UID, end) pairs whose end has been announced
_live = None               # the running live auction


def now():
    return datetime.now(timezone.utc)


class _Connection:
    def __init__(self, kind, user):
        self.id = uuid.uuid4().hex
        self.kind = kind
        self.user = user
        self.queue = queue.Queue()
        self.lots = set()

    def push(self, message):
        # Serialised at once, while the caller holds the lock over the data it comes from.
        self.queue.put(json.dumps(message, ensure_ascii=False))


def start(state):
    global _live
    _live = _Live(state)
    threading.Thread(target=_clock, args=(state,), daemon=True).start()


def _clock(state):
    while True:
        time.sleep(1)
        try:
            _end_lots(state)
            _live.tick()
        except Exception as e:  # the clock keeps running
            print('realtime clock:', e)


def handle(handler, state):
    url = urlsplit(handler.path)
    kind = 'signalr' if url.path.startswith('/signalr') else 'lotr'
    query = {k: v[0] for k, v in parse_qs(url.query).items()}
    if handler.command == 'GET':
        _stream(handler, state, kind, state.member_for_token(query.get('access_token')))
        return
    body = handler.rfile.read(int(handler.headers.get('Content-Length') or 0)).decode('utf-8')
    if handler.command != 'POST':
        _reply(handler, 405, {'E': 'Method not allowed'})
        return
    if url.path == '/signalr/hammer':
        _reply(handler, 200, {'R': _live.hammer()})
        return
    if url.path == '/signalr/reset':
        _reply(handler, 200, {'R': _live.restart()})
        return
    with state.lock:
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
        _reply(handler, 200, _invoke(conn, message))


def _reply(handler, code, body):
    data = json.dumps(body, ensure_ascii=False).encode('utf-8')
    handler.send_response(code)
    handler.send_header('Content-Type', 'application/json; charset=utf-8')
    handler.send_header('Content-Length', str(len(data)))
    handler.end_headers()
    handler.wfile.write(data)


def _stream(handler, state, kind, user):
    conn = _Connection(kind, user)
    with state.lock:
        _connections[conn.id] = conn
        if kind == 'signalr':
            # A restarted client does not ask again, so every connect gets the whole auction.
            conn.push(_event('UpdateAuction', _live.snapshot(user)))
    handler.close_connection = True
    try:
        handler.send_response(200)
        handler.send_header('Content-Type', 'text/event-stream')
        handler.send_header('Cache-Control', 'no-cache')
        handler.send_header('Connection', 'close')
        handler.end_headers()
        handler.wfile.write(('data: %s\n\n' % json.dumps({'t': 'init', 'id': conn.id})).encode('utf-8'))
        handler.wfile.flush()
        while True:
            try:
                message = conn.queue.get(timeout=KEEPALIVE)
                handler.wfile.write(('data: {"t": "msg", "data": %s}\n\n' % message).encode('utf-8'))
            except queue.Empty:
                handler.wfile.write(b':\n\n')
            handler.wfile.flush()
    except OSError:
        pass
    finally:
        with state.lock:
            _connections.pop(conn.id, None)


# ---- lotr ----------------------------------------------------------------------------------------

def _lot_message(state, event, lot):
    """A lot as the app's LotSignalR reads it, from the same view the REST endpoints serve."""
    view = state.lot_json(lot)
    return {
        'ConnectEvent': event,
        'Id': view['Id'],
        'Title': view['Title'][0]['Value'] if view['Title'] else '',
        'IsActive': state.is_open(lot),
        'CurrentBid': view['CurrentBid'],
        'IncrementBid': view['IncrementBid'],
        'TotalBids': view['TotalBids'],
        'EndDate': view['EndDate'],
        'Currency': view['Currency'],
        'Valuta': view['Valuta'],
        'OpMoneyVATRate': view['OpMoneyTax'],
        'Bids': view['Bids'],
    }


def _feedback(status, message):
    return {'ConnectEvent': 'Feedback', 'Status': status, 'Message': message}


def _broadcast_lot(state, lot):
    message = _lot_message(state, 'Update', lot)
    for conn in list(_connections.values()):
        if lot['UID'] in conn.lots:
            conn.push(message)


def _lotr(state, conn, request):
    action = request.get('Action')
    with state.lock:
        lot = state.lots_by_uid.get(request.get('Uid'))
        if lot is None:
            # An unknown lot gets no answer: a Feedback before any Connect breaks the detail screen.
            return
        if action == 0:
            conn.lots.add(lot['UID'])
            conn.push(_lot_message(state, 'Connect', lot))
        elif action == 2:
            conn.push(preview(state, lot, request.get('BidType'), int(request.get('CurrentBid') or 0),
                              state.member_for_token(request.get('Token')) or conn.user))
        elif action == 1:
            user = state.member_for_token(request.get('Token')) or conn.user
            status, message = place_bid(state, lot, user, request.get('BidType'),
                                        int(request.get('CurrentBid') or 0))
            conn.push(_feedback(status, message))


def preview(state, lot, bid_type, amount, user):
    """What a bid of amount would cost in all: VAT on the bid unless included, the buyer's premium
    (a percentage of the bid or a fixed sum) and VAT on the premium."""
    tax = lot.get('TaxRatePercentage', 0)
    premium = lot.get('OpMoney', 0)
    if lot.get('OpMoneyIsPercentage'):
        premium = amount * premium / 100
    total = amount + (0 if lot.get('TaxIncluded') else amount * tax / 100)
    total += premium + premium * lot.get('OpMoneyTax', 0) / 100
    return {'ConnectEvent': 'Preview', 'BidType': bid_type, 'PlacedBid': amount,
            'IncrementBid': state.next_minimum(lot), 'VATRate': tax, 'VATIncluded': bool(lot.get('TaxIncluded')),
            'AllInPrice': round(total, 2), 'IsAuthenticated': user is not None}


def place_bid(state, lot, user, bid_type, amount):
    """Validates and places a static (BidType 1) or proxy (2) bid; returns (result code, text).
    Accepted bids are broadcast to the lot's subscribers before the caller sends its Feedback."""
    if user is None:
        return 'NotLoggedIn', 'Sign in to bid.'
    if not state.is_open(lot):
        return 'Closed', 'Bidding on this lot is closed.'
    current = lot['CurrentBid']
    minimum = state.next_minimum(lot)
    if lot['Bids'] and amount == current:
        return 'EqualToCurrent', 'Your bid equals the current bid.'
    if amount < minimum:
        return 'UnderMinimum', 'The minimum bid is %d.' % minimum
    if amount > MAX_BID_FACTOR * max(current, lot['StartingBid']):
        return 'AboveMaximumBidFactor', 'Your bid is too high.'
    proxies = lot.setdefault('ProxyMaxima', {})
    leader = lot['Bids'][0]['BidderId'] if lot['Bids'] else None
    rival = leader if leader != user else None
    rival_max = max(proxies.get(rival, 0), current) if rival is not None else None
    if bid_type == 2:
        proxies[user] = amount
        if rival is None:
            if leader is None:
                state.add_bid(lot, user, minimum, bid_type=2)
            result = 'Winner'
        elif rival_max >= amount:
            state.add_bid(lot, user, amount, bid_type=2)
            state.add_bid(lot, rival, min(rival_max, amount + state.step(amount)), bid_type=2)
            result = 'Overbid'
        else:
            state.add_bid(lot, user, min(amount, rival_max + state.step(rival_max)), bid_type=2)
            result = 'Winner'
    else:
        state.add_bid(lot, user, amount, bid_type=1)
        if rival is not None and proxies.get(rival, 0) >= amount:
            state.add_bid(lot, rival, min(proxies[rival], amount + state.step(amount)), bid_type=2)
            result = 'Overbid'
        else:
            result = 'Winner'
    _broadcast_lot(state, lot)
    return result, {'Winner': 'You are the highest bidder.', 'Overbid': 'You have been outbid.'}[result]


def _end_lots(state):
    """Tells the subscribers of each lot whose end has passed that it is no longer active."""
    at = now()
    with state.lock:
        subscribed = set()
        for conn in _connections.values():
            subscribed |= conn.lots
        for uid in subscribed:
            lot = state.lots_by_uid[uid]
            key = (uid, lot['EndDate'])
            end = datetime.strptime(lot['EndDate'], '%Y-%m-%dT%H:%M:%SZ').replace(tzinfo=timezone.utc)
            if key not in _ended and end <= at:
                _ended.add(key)
                _broadcast_lot(state, lot)


# ---- live auction hub ----------------------------------------------------------------------------

def _event(name, argument):
    return {'H': 'liveAuctionHub', 'M': name, 'A': [argument]}


def _hub_broadcast(name, argument):
    for conn in list(_connections.values()):
        if conn.kind == 'signalr':
            conn.push(_event(name, argument))


def _invoke(conn, invocation):
    method, args = invocation.get('M'), invocation.get('A') or []
    with _live.state.lock:
        if method == 'ConnectAuction':
            conn.push(_event('UpdateAuction', _live.snapshot(conn.user)))
            return {'R': None}
        if method == 'MakeBid' and len(args) == 2:
            return {'R': {'Message': _live.make_bid(conn.user, int(args[0]), int(args[1]))}}
    return {'E': 'Unknown hub method %s' % method}


def _created():
    """Hub dates: yyyy-MM-dd'T'HH:mm:ss, UTC."""
    return now().strftime('%Y-%m-%dT%H:%M:%S')


class _Live:
    """The running sale: lots as the app's HUBCurrentLot, bids as HUBBid (newest first), the
    notifications (newest first). A bid by the hall has bidder -1."""

    def __init__(self, state):
        self.state = state
        self.bid_ids = 0
        with state.lock:
            self.reset()

    def reset(self):
        data = copy.deepcopy(self.state.live_auction)
        self.auction = data['Auction']
        self.closing_after = data['ClosingAfter']
        self.closing_seconds = data['ClosingSeconds']
        self.upcoming, self.closed, self.notifications = [], [], []
        for lot in data['Lots']:
            lot.update(Bids=[], CurrentBid=0, CurrentBidderId=0, TotalBids=0, Status=0, LotChanged=False)
            for amount in lot.pop('HallBids', []):
                self.add_bid(lot, -1, amount, 1)
            if lot.pop('Sold', False):
                lot['Status'] = 5
                self.closed.insert(0, lot)
            else:
                self.upcoming.append(lot)
        self.current = None
        self.open_next()

    def add_bid(self, lot, user, amount, bid_type):
        self.bid_ids += 1
        lot['Bids'].insert(0, {'Id': self.bid_ids, 'HallBidderNumber': 0, 'Amount': amount, 'Created': _created(),
                               'Type': bid_type, 'Status': 1, 'CurrencyCode': lot['CurrencyCode'],
                               'BidAccepted': True})
        lot['CurrentBid'] = amount
        lot['CurrentBidderId'] = user
        lot['TotalBids'] += 1
        lot['NextBid'] = amount + self.state.step(amount)

    def open_next(self):
        if not self.upcoming:
            self.reset()
            return
        lot = self.current = self.upcoming.pop(0)
        lot['Status'] = 1
        if not lot['Bids']:
            lot['NextBid'] = lot['StartBid']
        self.changed = time.time()
        self.notify('Lot %d is open: %s' % (lot['Sequence'], lot['Name']))

    def notify(self, message):
        self.notifications.insert(0, {'Message': message, 'Created': _created()})
        del self.notifications[20:]

    def snapshot(self, user):
        auction = dict(self.auction, TotalUpcoming=len(self.upcoming), TotalClosed=len(self.closed),
                       TotalLots=len(self.upcoming) + len(self.closed) + 1)
        return {'HallBidderNumber': 0 if user is None else user, 'Auction': auction, 'CurrentLot': self.current,
                'ClosedLots': self.closed, 'UpcomingLots': self.upcoming, 'Notifications': self.notifications}

    def publish(self, lot_changed):
        """UpdateLot carries the lists and, at the top, the open lot's Status; then the notifications."""
        self.current['LotChanged'] = lot_changed
        update = self.snapshot(None)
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
        self.add_bid(lot, user, amount, 4)
        lot['Status'] = 1
        self.changed = time.time()
        self.notify('New bid on lot %d: %s %d' % (lot['Sequence'], lot['CurrencyCode'], amount))
        self.publish(True)
        return 'Bid accepted: %s %d.' % (lot['CurrencyCode'], amount)

    def tick(self):
        with self.state.lock:
            if not any(conn.kind == 'signalr' for conn in _connections.values()):
                self.changed = time.time()  # the auctioneer waits while nobody follows the sale
            quiet = time.time() - self.changed
            if quiet >= (self.closing_after if self.current['Status'] == 1 else self.closing_seconds):
                self.hammer()

    def restart(self):
        """The sale from the start of the data file again, sent to everyone following it."""
        with self.state.lock:
            self.reset()
            for conn in list(_connections.values()):
                if conn.kind == 'signalr':
                    conn.push(_event('UpdateAuction', self.snapshot(conn.user)))
            return {'Status': self.current['Status'], 'CurrentLot': self.current['Id']}

    def hammer(self):
        """Open -> Closing; Closing -> sold (Closed), and the next lot opens."""
        with self.state.lock:
            lot = self.current
            self.changed = time.time()
            if lot['Status'] == 1:
                lot['Status'] = 2
                self.notify('Lot %d is closing' % lot['Sequence'])
                self.publish(False)
            else:
                lot['Status'] = 5
                if lot['Bids']:
                    self.notify('Lot %d sold for %s %d' % (lot['Sequence'], lot['CurrencyCode'], lot['CurrentBid']))
                else:
                    self.notify('Lot %d passed' % lot['Sequence'])
                self.closed.insert(0, lot)
                self.open_next()
                self.publish(True)
            return {'Status': self.current['Status'], 'CurrentLot': self.current['Id']}
