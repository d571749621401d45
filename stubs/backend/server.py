#!/usr/bin/env python3
"""Stand-in for the app's backend (the real one cannot be had). Not the real service.

One small program (Python 3 standard library only) that serves the app's REST calls with TLS on
<bind>:443, computing every answer from stubs/backend/data.json and from the requests it has
seen. What a request changes (registration, profile edit, followed lot, device token, ...) is
kept in memory while the server runs; a restart starts again from the data file.

    python3 stubs/backend/server.py [--bind 127.0.0.1] [--port 443] [--data data.json] [--verbose]

--verbose logs every request and every mail the server "sends" to stderr.

The certificate (cert.pem/key.pem) holds every backend and image host the app names; the hosts file maps
them to 127.0.0.1 (see stubs/backend/hosts, truststore.p12 and the README).

Endpoints (paths as RestClient.java / FirebaseMessagingServiceHelper.kt call them):
  POST /connect/token                          client credentials (form) -> access_token, expires_in
  GET  /auction, /auction/{id}                 auctions (one auction: a list of one, with categories)
  GET  /lot/?AuctionId=&CategoryId=            lots of a category (or of its sub-categories)
  GET  /lot/search?Language=&SearchTerm=       lots whose title/description/lot number match
  GET  /lot/{id}                               a list of one lot
  GET  /settings/countries, /content/url       countries, the "more" links
  GET  /member/{id}                            a list of one member
  POST /user/login                             [LoginResponse]; wrong password -> 401 {"error": ...}
  POST /user, POST /member, PUT /member        registration, NAW registration, profile edit
  GET  /user/SendRegistrationConfirmation/{e}  "sends" the confirmation mail (kept in STATE.mails)
  GET  /user/SendPasswordRecovery/{e}          "sends" the recovery mail; unknown e-mail -> 404 error
  GET  /lot/tracker/{memberId}, POST /lot/tracker/, DELETE /lot/tracker/{lotId}?MemberID=
  POST /firebase/add-token                     user bearer token; keeps the device token per member
  GET  /YOUR_APPLICATION_ID/image/{uid}, /catalog/image/{name}, /images/{name}, /image/{id}
                                               the image hosts' pictures (IMAGE_PATHS): a small PNG
                                               of one colour made from the name; a name the data
                                               file lacks -> 404
All but /connect/token, /firebase/add-token and the images need "Authorization: Bearer <app access_token>".

Realtime hook: if realtime.py sits beside this file it is imported at start; every request whose
path starts with /lotr or /signalr goes to realtime.handle(handler, STATE) (handler is the
BaseHTTPRequestHandler: it may stream; set handler.close_connection = True when done streaming).
If realtime has start(STATE), it is called once before serving (for timers).

State: ONE module-level object STATE (class State); ONE lock, STATE.lock (threading.RLock), guards
all of it: hold `with STATE.lock:` while reading or changing anything below.
  STATE.started       datetime (UTC, aware): server start; the data file's offsets are relative to it
  STATE.data          the data file as loaded (dict); extra sections are free for other modules
  STATE.live_auction  STATE.data["LiveAuction"] (None if the data file has none), for realtime.py
  STATE.auctions      {auction id (int): auction dict}: data keys (UID, Id, Name, Valuta, ...) with
                      "DateStart"/"DateEnd" as aware datetimes ("UnderConstruction": true = not open)
  STATE.categories    {category id (int): {Id, UID, Sequence, Name, ParentId (0 = top), AuctionId,
                      SubCategories: [ids]}}
  STATE.lots          [lot dict, ...] in the app's Lot JSON form (keys of Lot.java), dates as strings
                      "yyyy-MM-dd'T'HH:mm:ss'Z'" (StartDate, EndDate; bids' BidDate, LotEndDate). Kept
                      consistent by whoever adds a bid (State.add_bid does it all): CurrentBid,
                      CurrentBidderId, TotalBids, IncrementBid (= next minimum bid: StartingBid while
                      there are no bids, else CurrentBid + step(CurrentBid)), Bids (newest first, each
                      {Id, Accepted, BidderId (member id), PlacedBid, CurrentBid, IncrementBid, BidDate,
                      LotEndDate, Type, Origin, Status}). "Finished": true closes a lot early; it is
                      also reported finished once EndDate has passed. Names/e-mails of bidders,
                      AuctionTitle and Finished are filled in on output (State.lot_json); other
                      modules may add their own keys, lot_json emits only the app's keys.
  STATE.lots_by_id, STATE.lots_by_uid   {Id (int) / UID (str): the same lot dicts}
  STATE.members       {member id (int): member dict}: Id, Email, Password, EmailConfirmed,
                      Language, FirstName, LastName, Gender, Address, AddressSecond, ZipCode, City,
                      Country, Phone (a registered user without NAW has no name fields yet)
  STATE.member_ids    {e-mail (lower case): member id}
  STATE.app_tokens    {client access_token: expiry datetime}
  STATE.tokens        {user bearer token (from POST /user/login): member id}; the realtime
                      endpoints' access_token is this token (STATE.member_for_token)
  STATE.tracked       {member id: [lot id, ...]} followed lots, in the order followed
  STATE.device_tokens {member id: firebase registration token}
  STATE.mails         [{"To", "Subject", "Body", "Sent"}] mails the server "sent"
Helpers for other modules: now(), parse_date(), fmt_lot_date(), fmt_utc(), State.step(),
State.current_bid(), State.next_minimum(), State.is_open(), State.add_bid(), State.lot_json(), State.member_name(),
State.member_for_token().
"""

import argparse
import datetime
import hashlib
import importlib
import json
import os
import re
import secrets
import ssl
import struct
import sys
import threading
import traceback
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def now():
    return datetime.datetime.now(datetime.timezone.utc)


def fmt_lot_date(d):
    """Lot StartDate/EndDate: yyyy-MM-dd'T'HH:mm:ss'Z' (UTC)."""
    return d.astimezone(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def parse_date(text):
    """Reads a lot date (yyyy-MM-dd'T'HH:mm:ss'Z') back into an aware datetime."""
    return datetime.datetime.strptime(text, "%Y-%m-%dT%H:%M:%SZ").replace(tzinfo=datetime.timezone.utc)


def fmt_utc(d):
    """Auction DateStart/DateEnd and hub dates: yyyy-MM-dd'T'HH:mm:ss, UTC, no zone suffix."""
    return d.astimezone(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S")


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status
        self.message = message


class State:
    def __init__(self, data, started):
        self.lock = threading.RLock()
        self.started = started
        self.data = data
        self.live_auction = data.get("LiveAuction")
        self.auctions = {}
        self.categories = {}
        self.lots = []
        self.lots_by_id = {}
        self.lots_by_uid = {}
        self.members = {}
        self.member_ids = {}
        self.app_tokens = {}
        self.tokens = {}
        self.tracked = {}
        self.device_tokens = {}
        self.mails = []

        hours = lambda h: started + datetime.timedelta(hours=h)
        minutes = lambda m: started + datetime.timedelta(minutes=m)
        for a in data.get("auctions", []):
            auction = dict(a)
            auction["DateStart"] = hours(a["StartOffsetHours"])
            auction["DateEnd"] = hours(a["EndOffsetHours"])
            self.auctions[a["Id"]] = auction
            for c in a.get("Categories", []):
                self._add_category(c, 0, a["Id"])
        for m in data.get("members", []):
            self.members[m["Id"]] = dict(m)
            self.member_ids[m["Email"].lower()] = m["Id"]
        self._next_member = max(list(self.members) + [1000]) + 1
        for l in data.get("lots", []):
            lot = {k: v for k, v in l.items() if k not in ("StartOffsetHours", "EndOffsetMinutes", "Bids", "Images")}
            lot.update({"StartDate": fmt_lot_date(hours(l["StartOffsetHours"])),
                        "EndDate": fmt_lot_date(minutes(l["EndOffsetMinutes"])),
                        "Images": [{"UID": uid} for uid in l.get("Images", [])],
                        "InsertDate": fmt_lot_date(hours(l["StartOffsetHours"] - 14 * 24)),
                        "Finished": False, "Bids": [], "CurrentBid": 0, "CurrentBidderId": 0, "TotalBids": 0,
                        "IncrementBid": l["StartingBid"]})
            for b in sorted(l.get("Bids", []), key=lambda b: b["OffsetMinutes"]):
                self.add_bid(lot, b["BidderId"], b["PlacedBid"], b.get("CurrentBid"), b.get("Type", 1),
                             b.get("Origin", 1), at=minutes(b["OffsetMinutes"]), extend=False)
            self.lots.append(lot)
            self.lots_by_id[lot["Id"]] = lot
            self.lots_by_uid[lot["UID"]] = lot
        for member_id, lot_ids in data.get("tracked", {}).items():
            self.tracked[int(member_id)] = list(lot_ids)

    def _add_category(self, c, parent_id, auction_id):
        cat = {k: v for k, v in c.items() if k != "SubCategories"}
        cat["ParentId"] = parent_id
        cat["AuctionId"] = auction_id
        cat["SubCategories"] = [s["Id"] for s in c.get("SubCategories", [])]
        self.categories[c["Id"]] = cat
        for s in c.get("SubCategories", []):
            self._add_category(s, c["Id"], auction_id)

    # ---- bidding rules (shared with realtime) ----

    def step(self, amount):
        """The bid step above an amount (data file "bidSteps")."""
        step = 1
        for s in self.data.get("bidSteps", []):
            if amount >= s["From"]:
                step = s["Step"]
        return step

    def current_bid(self, lot):
        return lot["CurrentBid"] if lot["Bids"] else 0

    def next_minimum(self, lot):
        return lot["CurrentBid"] + self.step(lot["CurrentBid"]) if lot["Bids"] else lot["StartingBid"]

    def is_open(self, lot, at=None):
        at = at or now()
        auction = self.auctions.get(lot["AuctionId"]) or {}
        return (not lot.get("Finished") and parse_date(lot["StartDate"]) <= at < parse_date(lot["EndDate"])
                and not auction.get("UnderConstruction"))

    def add_bid(self, lot, member_id, placed, current=None, bid_type=1, origin=2, at=None, extend=True):
        """Puts an accepted bid first in lot["Bids"], updates the lot's current bid, bidder, count
        and next minimum, and extends the end time as the lot says. Returns the bid."""
        with self.lock:
            at = at or now()
            current = placed if current is None else current
            bid = {"Id": max([b["Id"] for l in self.lots for b in l["Bids"]] + [b["Id"] for b in lot["Bids"]] + [0]) + 1,
                   "Accepted": True, "BidderId": member_id, "PlacedBid": placed, "CurrentBid": current,
                   "IncrementBid": current + self.step(current), "BidDate": fmt_lot_date(at),
                   "LotEndDate": lot["EndDate"], "Type": bid_type, "Origin": origin, "Status": 1}
            lot["Bids"].insert(0, bid)
            lot["CurrentBid"] = current
            lot["CurrentBidderId"] = member_id
            lot["TotalBids"] = lot.get("TotalBids", 0) + 1
            lot["IncrementBid"] = self.next_minimum(lot)
            end = parse_date(lot["EndDate"])
            if extend and lot.get("Extend") and at >= end - datetime.timedelta(seconds=lot.get("ExtendFrom", 0)):
                lot["EndDate"] = fmt_lot_date(end + datetime.timedelta(seconds=lot.get("ExtendSeconds", 0)))
            return bid

    # ---- views in the app's JSON shapes ----

    def member_name(self, member_id):
        m = self.members.get(member_id)
        return ("%s %s" % (m.get("FirstName") or "", m.get("LastName") or "")).strip() if m else ""

    def member_for_token(self, token):
        return self.tokens.get(token) if token else None

    def _bidder(self, out, prefix, member_id):
        m = self.members.get(member_id) or {}
        out[prefix + "Name"] = self.member_name(member_id) if m else None
        out[prefix + "Email"] = m.get("Email")
        out[prefix + "Language"] = m.get("Language")

    def lot_json(self, lot):
        auction = self.auctions.get(lot["AuctionId"])
        top = lot["Bids"][0] if lot["Bids"] else None
        out = {k: lot.get(k, default) for k, default in LOT_KEYS}
        out["Finished"] = bool(lot.get("Finished")) or now() >= parse_date(lot["EndDate"])
        out["AuctionTitle"] = [{"Language": lv["Language"], "Value": auction["Name"]}
                               for lv in lot["Title"]] if auction else []
        out["Valuta"] = lot.get("Valuta") or (auction or {}).get("Valuta", "€")
        out["PlacedBid"] = top["PlacedBid"] if top else 0
        out["CurrentBidId"] = top["Id"] if top else 0
        out["CurrentBidOn"] = top["BidDate"] if top else None
        out["LastBidderId"] = lot["Bids"][1]["BidderId"] if len(lot["Bids"]) > 1 else 0
        self._bidder(out, "CurrentBidder", lot.get("CurrentBidderId"))
        out["Bids"] = []
        for b in lot["Bids"]:
            bid = {k: b.get(k) for k in BID_KEYS}
            self._bidder(bid, "Bidder", b.get("BidderId"))
            out["Bids"].append(bid)
        return out

    def _lots_in(self, category_id):
        ids = {category_id} | set(self.categories.get(category_id, {}).get("SubCategories", []))
        return [l for l in self.lots if l["CategoryId"] in ids]

    def category_json(self, cat):
        lots = self._lots_in(cat["Id"])
        return {"UID": cat["UID"], "Id": cat["Id"], "Sequence": cat.get("Sequence", 0), "Name": cat["Name"],
                "SubCategories": [self.category_json(self.categories[s]) for s in cat["SubCategories"]],
                "ParentId": cat["ParentId"], "Lots": len(lots), "Bids": sum(l["TotalBids"] for l in lots),
                "OpenLots": sum(1 for l in lots if self.is_open(l))}

    def auction_status(self, auction):
        if auction.get("UnderConstruction"):
            return "under_construction"
        return "closed" if now() >= auction["DateEnd"] else "online"

    def auction_json(self, auction):
        cats = sorted((c for c in self.categories.values() if c["AuctionId"] == auction["Id"] and c["ParentId"] == 0),
                      key=lambda c: c.get("Sequence", 0))
        status = self.auction_status(auction)
        return {"UID": auction["UID"], "Id": auction["Id"], "Name": auction["Name"],
                "DateStart": fmt_utc(auction["DateStart"]), "DateEnd": fmt_utc(auction["DateEnd"]),
                "DefaultImage": auction.get("DefaultImage", ""), "Valuta": auction.get("Valuta", "€"),
                "BidRangeId": auction.get("BidRangeId", 0),
                "TotalLots": sum(1 for l in self.lots if l["AuctionId"] == auction["Id"]),
                "ShowOnSite": auction.get("ShowOnSite", True), "Status": status, "Type": auction.get("Type", ""),
                "Closed": status == "closed", "ImagesetId": auction.get("ImagesetId", 0),
                "SkipFirstIncrement": auction.get("SkipFirstIncrement", False),
                "Categories": [self.category_json(c) for c in cats]}

    def member_json(self, m):
        bids = [b for l in self.lots for b in l["Bids"] if b["BidderId"] == m["Id"]]
        won = [l for l in self.lots if l["Bids"] and l.get("CurrentBidderId") == m["Id"]
               and now() >= parse_date(l["EndDate"])]
        out = {k: m.get(k) for k in ["Email"] + NAW_KEYS}
        out.update({"TotalBids": len(bids), "TotalLotsWon": len(won), "TotalInvoices": len(won), "Id": m["Id"]})
        return out

    def send_mail(self, to, subject, body):
        mail = {"To": to, "Subject": subject, "Body": body, "Sent": fmt_lot_date(now())}
        self.mails.append(mail)
        if VERBOSE:
            sys.stderr.write("mail to %s: %s\n" % (to, subject))
        return mail


# The app's Lot JSON keys (Lot.java) with their defaults, and Bid keys (Bid.java) kept per bid.
LOT_KEYS = [("UID", None), ("Id", 0), ("LotId", None), ("CategoryId", 0), ("Title", []), ("Description", []),
            ("AuctionId", 0), ("AuctionTitle", []), ("LotType", 1), ("Order", 0), ("HotLot", False),
            ("Approved", True), ("Grant", False), ("Process", False), ("Finished", False), ("InsertDate", None),
            ("StartDate", None), ("EndDate", None), ("StartingBid", 0), ("IncrementBid", 0), ("CurrentBid", 0),
            ("PlacedBid", 0), ("EstimateBid", 0), ("EstimateBidHigh", 0), ("BidType", "1"), ("TotalBids", 0),
            ("CurrentBidId", 0), ("CurrentBidOn", None), ("CurrentBidderId", 0), ("CurrentBidderName", None),
            ("CurrentBidderEmail", None), ("CurrentBidderLanguage", None), ("LastBidderId", 0),
            ("TaxRatePercentage", 0), ("TaxIncluded", False), ("TaxType", 0), ("Quantity", 1),
            ("QuantityMultiply", False), ("Extend", False), ("ExtendFrom", 0), ("ExtendSeconds", 0), ("Bids", []),
            ("Images", []), ("DefaultImage", ""), ("Currency", "EUR"), ("Valuta", "€"), ("OpMoney", 0),
            ("OpMoneyTax", 0), ("OpMoneyIsPercentage", False), ("Properties", [])]
BID_KEYS = ["Id", "Accepted", "BidderId", "PlacedBid", "CurrentBid", "IncrementBid", "BidDate", "LotEndDate",
            "Type", "Origin", "Status"]
NAW_KEYS = ["Language", "FirstName", "LastName", "Gender", "Address", "AddressSecond", "ZipCode", "City",
            "Country", "Phone"]


STATE = None
REALTIME = None
VERBOSE = False

# ---------------------------------------------------------------------------------------------
# Endpoint functions: f(handler, match, query, body) -> (status, json value). They run with
# STATE.lock held.


def _ok_status(reason="OK"):
    return {"statusCode": 200, "reasonPhrase": reason}


def _json_body(body):
    try:
        value = json.loads(body.decode("utf-8") or "null")
    except ValueError:
        raise ApiError(400, "The request body is not valid JSON")
    if not isinstance(value, dict):
        raise ApiError(400, "A JSON object was expected")
    return value


def _int(value, name):
    try:
        return int(value)
    except (TypeError, ValueError):
        raise ApiError(400, "%s must be a number" % name)


def connect_token(h, m, q, body):
    form = urllib.parse.parse_qs(body.decode("utf-8"))
    f = lambda k: (form.get(k) or [""])[0]
    if f("grant_type") != "client_credentials":
        return 400, {"error": "unsupported_grant_type"}
    client = next((c for c in STATE.data.get("clients", [])
                   if c["ClientId"] == f("client_id") and c["ClientSecret"] == f("client_secret")), None)
    if client is None:
        return 401, {"error": "invalid_client"}
    scopes = f("scope").split()
    if any(s not in client["Scopes"] for s in scopes):
        return 400, {"error": "invalid_scope"}
    token = secrets.token_urlsafe(32)
    lifetime = client.get("TokenLifetime", 3600)
    STATE.app_tokens[token] = now() + datetime.timedelta(seconds=lifetime)
    return 200, {"access_token": token, "expires_in": lifetime, "token_type": "Bearer",
                 "scope": " ".join(scopes or client["Scopes"])}


def auction_list(h, m, q, body):
    return 200, [STATE.auction_json(a) for a in sorted(STATE.auctions.values(), key=lambda a: a["DateStart"])
                 if a.get("ShowOnSite", True)]


def auction_single(h, m, q, body):
    auction = STATE.auctions.get(int(m.group(1)))
    if auction is None:
        raise ApiError(404, "Auction not found")
    return 200, [STATE.auction_json(auction)]


def _sorted_lots(lots):
    return [STATE.lot_json(l) for l in sorted(lots, key=lambda l: (l["AuctionId"], l.get("Order", 0), l["Id"]))]


def lot_list(h, m, q, body):
    auction_id = _int(q.get("auctionid"), "AuctionId")
    category_id = _int(q.get("categoryid"), "CategoryId")
    return 200, _sorted_lots(l for l in STATE._lots_in(category_id) if l["AuctionId"] == auction_id)


def lot_search(h, m, q, body):
    term = (q.get("searchterm") or "").strip().lower()
    language = (q.get("language") or "").lower()
    if not term:
        return 200, []

    def texts(lot):
        values = lot["Title"] + lot["Description"]
        chosen = [lv["Value"] for lv in values if lv["Language"].lower() == language]
        return (chosen or [lv["Value"] for lv in values]) + [lot["LotId"]]

    return 200, _sorted_lots(l for l in STATE.lots
                             if STATE.auctions.get(l["AuctionId"], {}).get("ShowOnSite", True)
                             and any(term in t.lower() for t in texts(l)))


def lot_single(h, m, q, body):
    lot = STATE.lots_by_id.get(int(m.group(1)))
    if lot is None:
        raise ApiError(404, "Lot not found")
    return 200, [STATE.lot_json(lot)]


def countries(h, m, q, body):
    return 200, STATE.data.get("countries", {})


def more_links(h, m, q, body):
    return 200, STATE.data.get("more", [])


def member_single(h, m, q, body):
    member = STATE.members.get(int(m.group(1)))
    if member is None:
        raise ApiError(404, "Member not found")
    return 200, [STATE.member_json(member)]


def login(h, m, q, body):
    req = _json_body(body)
    if not any(a["ApplicationName"] == req.get("ApplicationName") and a["ApplicationId"] == req.get("ApplicationId")
               for a in STATE.data.get("applications", [])):
        raise ApiError(401, "Unknown application")
    member_id = STATE.member_ids.get((req.get("Email") or "").strip().lower())
    member = STATE.members.get(member_id)
    if member is None or member.get("Password") != req.get("Password"):
        raise ApiError(401, "The e-mail address or password is incorrect")
    token = secrets.token_urlsafe(32)
    STATE.tokens[token] = member_id
    return 200, [{"uID": "user-%d" % member_id, "id": member_id, "applicationName": req.get("ApplicationName"),
                  "bearerToken": token, "applicationId": req.get("ApplicationId"), "email": member["Email"],
                  "emailConfirmed": member.get("EmailConfirmed", False), "phone": member.get("Phone")}]


EMAIL = re.compile(r"^[^@\s/]+@[^@\s/]+\.[^@\s/]+$")


def register(h, m, q, body):
    req = _json_body(body)
    email = (req.get("Email") or "").strip()
    if not EMAIL.match(email):
        raise ApiError(400, "Please enter a valid e-mail address")
    if not req.get("Password"):
        raise ApiError(400, "Please enter a password")
    if email.lower() in STATE.member_ids:
        raise ApiError(409, "This e-mail address is already registered")
    member_id = STATE._next_member
    STATE._next_member += 1
    STATE.members[member_id] = {"Id": member_id, "Email": email, "Password": req["Password"],
                                "EmailConfirmed": False, "Phone": req.get("Phone")}
    STATE.member_ids[email.lower()] = member_id
    return 200, dict(_ok_status("Created"), id=member_id)


def _check_country(code):
    if code is not None and code not in STATE.data.get("countries", {}):
        raise ApiError(400, "Unknown country")


def register_naw(h, m, q, body):
    req = _json_body(body)
    member = STATE.members.get(STATE.member_ids.get((req.get("Email") or "").strip().lower()))
    if member is None:
        raise ApiError(404, "No user with this e-mail address; register first")
    if member.get("FirstName"):
        raise ApiError(409, "The personal details of this member are already registered")
    if not req.get("FirstName") or not req.get("LastName"):
        raise ApiError(400, "First and last name are required")
    _check_country(req.get("Country"))
    for k in NAW_KEYS:
        if req.get(k) is not None:
            member[k] = req[k]
    return 200, dict(_ok_status(), id=member["Id"])


def send_confirmation(h, m, q, body):
    email = urllib.parse.unquote(m.group(1))
    member = STATE.members.get(STATE.member_ids.get(email.strip().lower()))
    if member is None:
        raise ApiError(404, "No user with this e-mail address")
    code = secrets.token_urlsafe(16)
    member["ConfirmationCode"] = code
    STATE.send_mail(member["Email"], "Confirm your registration",
                    "Confirm your e-mail address with code %s" % code)
    return 200, _ok_status()


def edit_profile(h, m, q, body):
    req = _json_body(body)
    member = STATE.members.get(_int(req.get("Id"), "Id"))
    if member is None:
        raise ApiError(404, "Member not found")
    email = req.get("Email")
    if email is not None:
        email = email.strip()
        if not EMAIL.match(email):
            raise ApiError(400, "Please enter a valid e-mail address")
        other = STATE.member_ids.get(email.lower())
        if other is not None and other != member["Id"]:
            raise ApiError(409, "This e-mail address is already registered")
    _check_country(req.get("Country"))
    if email is not None and email.lower() != member["Email"].lower():
        del STATE.member_ids[member["Email"].lower()]
        STATE.member_ids[email.lower()] = member["Id"]
    if email is not None:
        member["Email"] = email
    for k in NAW_KEYS:
        if req.get(k) is not None:
            member[k] = req[k]
    return 200, _ok_status()


def password_recovery(h, m, q, body):
    email = urllib.parse.unquote(m.group(1))
    member = STATE.members.get(STATE.member_ids.get(email.strip().lower()))
    if member is None:
        raise ApiError(404, "There is no account with this e-mail address")
    code = secrets.token_urlsafe(16)
    member["RecoveryCode"] = code
    STATE.send_mail(member["Email"], "Reset your password", "Reset your password with code %s" % code)
    return 200, {"statusCode": 200, "reasonPhrase": "OK", "email": member["Email"]}


def tracked_list(h, m, q, body):
    member_id = int(m.group(1))
    if member_id not in STATE.members:
        raise ApiError(404, "Member not found")
    return 200, [STATE.lot_json(STATE.lots_by_id[i]) for i in STATE.tracked.get(member_id, []) if i in STATE.lots_by_id]


def track(h, m, q, body):
    req = _json_body(body)
    lot_id, member_id = req.get("Id"), req.get("MemberId")
    if member_id not in STATE.members:
        return 200, {"statusCode": 404, "reasonPhrase": "Member not found"}
    if lot_id not in STATE.lots_by_id:
        return 200, {"statusCode": 404, "reasonPhrase": "Lot not found"}
    followed = STATE.tracked.setdefault(member_id, [])
    if lot_id not in followed:
        followed.append(lot_id)
    return 200, _ok_status()


def untrack(h, m, q, body):
    lot_id = int(m.group(1))
    member_id = _int(q.get("memberid"), "MemberID")
    if member_id not in STATE.members:
        return 200, {"statusCode": 404, "reasonPhrase": "Member not found"}
    if lot_id not in STATE.lots_by_id:
        return 200, {"statusCode": 404, "reasonPhrase": "Lot not found"}
    followed = STATE.tracked.setdefault(member_id, [])
    if lot_id in followed:
        followed.remove(lot_id)
    return 200, _ok_status()


def add_device_token(h, m, q, body):
    member_id = STATE.member_for_token(h.bearer())
    if member_id is None:
        raise ApiError(401, "Not signed in")
    req = _json_body(body)
    if req.get("Id") != member_id:
        raise ApiError(403, "The token belongs to another member")
    if req.get("ApplicationName") not in STATE.data.get("fcmApplications", []):
        raise ApiError(400, "Unknown application")
    token = req.get("FirebaseRegistrationToken")
    if not token:
        raise ApiError(400, "FirebaseRegistrationToken is required")
    STATE.device_tokens[member_id] = token
    return 200, {"memberId": member_id, "firebaseRegistrationToken": token}


# (method, path pattern, function, needs the app token)
ROUTES = [
    ("POST", r"/connect/token", connect_token, False),
    ("GET", r"/auction/?", auction_list, True),
    ("GET", r"/auction/(\d+)", auction_single, True),
    ("GET", r"/lot/search", lot_search, True),
    ("GET", r"/lot/tracker/(\d+)", tracked_list, True),
    ("POST", r"/lot/tracker/?", track, True),
    ("DELETE", r"/lot/tracker/(\d+)", untrack, True),
    ("GET", r"/lot/?", lot_list, True),
    ("GET", r"/lot/(\d+)", lot_single, True),
    ("GET", r"/settings/countries", countries, True),
    ("GET", r"/content/url", more_links, True),
    ("GET", r"/member/(\d+)", member_single, True),
    ("POST", r"/user/login", login, True),
    ("POST", r"/user", register, True),
    ("POST", r"/member", register_naw, True),
    ("PUT", r"/member", edit_profile, True),
    ("GET", r"/user/SendRegistrationConfirmation/([^/]+)", send_confirmation, True),
    ("GET", r"/user/SendPasswordRecovery/([^/]+)", password_recovery, True),
    ("POST", r"/firebase/add-token", add_device_token, False),
]

# The app's image URLs (path on its image hosts) and the names the data file gives for each.
IMAGE_PATHS = [
    (r"/YOUR_APPLICATION_ID/image/(.+)", lambda d: [uid for l in d.get("lots", []) for uid in l.get("Images", [])]),
    (r"/catalog/image/(.+)", lambda d: [l.get("DefaultImage") for l in d.get("lots", [])]),
    (r"/images/(.+)", lambda d: [a.get("DefaultImage") for a in d.get("auctions", [])]),
    (r"/image/(.+)", lambda d: [l.get("ImageId") for l in (d.get("LiveAuction") or {}).get("Lots", [])]),
]


def solid_png(name, width=64, height=48):
    """A PNG of one colour derived from the image's name, so that pictures tell apart."""
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + hashlib.sha256(name.encode("utf-8")).digest()[:3] * width) * height
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StandInBackend/1.0"

    def bearer(self):
        auth = self.headers.get("Authorization", "")
        return auth[7:].strip() if auth[:7].lower() == "bearer " else ""

    def send_json(self, status, value):
        self.send_body(status, "application/json; charset=utf-8", json.dumps(value, ensure_ascii=False).encode("utf-8"))

    def send_body(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def _dispatch(self):
        url = urllib.parse.urlsplit(self.path)
        if REALTIME is not None and (url.path.startswith("/lotr") or url.path.startswith("/signalr")):
            REALTIME.handle(self, STATE)
            return
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        for pattern, names in IMAGE_PATHS:
            match = re.fullmatch(pattern, url.path)
            if match and self.command == "GET":
                name = urllib.parse.unquote(match.group(1))
                if name in names(STATE.data):
                    self.send_body(200, "image/png", solid_png(name))
                else:
                    self.send_json(404, {"error": "Image not found"})
                return
        query = {k.lower(): v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        path_known = False
        for method, pattern, func, needs_app_token in ROUTES:
            match = re.fullmatch(pattern, url.path)
            if not match:
                continue
            path_known = True
            if method != self.command:
                continue
            with STATE.lock:
                if needs_app_token:
                    expiry = STATE.app_tokens.get(self.bearer())
                    if expiry is None or expiry <= now():
                        self.send_json(401, {"error": "invalid_token"})
                        return
                try:
                    status, value = func(self, match, query, body)
                except ApiError as e:
                    status, value = e.status, {"error": e.message}
                except Exception as e:  # a slip of the stand-in: answer it instead of dropping the line
                    traceback.print_exc()
                    status, value = 500, {"error": "Server error: %s" % e}
            self.send_json(status, value)
            return
        if path_known:
            self.send_json(405, {"error": "Method not allowed"})
        else:
            self.send_json(404, {"error": "Not found"})

    do_GET = do_POST = do_PUT = do_DELETE = _dispatch

    def log_message(self, fmt, *args):
        if VERBOSE:
            sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))

    def log_error(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))


class TlsServer(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True

    def __init__(self, address, context):
        self.context = context
        super().__init__(address, Handler)

    def finish_request(self, request, client_address):
        # The TLS handshake runs in the request's own thread, so a slow client blocks no one else.
        try:
            request = self.context.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError) as e:
            sys.stderr.write("TLS handshake with %s failed: %s\n" % (client_address[0], e))
            return
        try:
            super().finish_request(request, client_address)
        finally:
            try:
                request.close()
            except OSError:
                pass


def main():
    global STATE, REALTIME, VERBOSE
    parser = argparse.ArgumentParser(description="Stand-in for the app's backend")
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=443)
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"))
    parser.add_argument("--cert", default=os.path.join(HERE, "cert.pem"))
    parser.add_argument("--key", default=os.path.join(HERE, "key.pem"))
    parser.add_argument("--verbose", action="store_true")
    args = parser.parse_args()
    VERBOSE = args.verbose

    with open(args.data, encoding="utf-8") as f:
        STATE = State(json.load(f), now())
    if os.path.exists(os.path.join(HERE, "realtime.py")):
        sys.path.insert(0, HERE)
        REALTIME = importlib.import_module("realtime")
        if hasattr(REALTIME, "start"):
            REALTIME.start(STATE)

    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(args.cert, args.key)
    server = TlsServer((args.bind, args.port), context)
    sys.stderr.write("stand-in backend listening on https://%s:%d\n" % (args.bind, args.port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
