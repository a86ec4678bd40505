#!/usr/bin/env python3
"""Stand-in for the three servers the SDK talks to, none of which can be had here.

Listens on 127.0.0.1 at the port given as its one argument:
  privacy server       GET  /privacy?language=XX&key=K  -> the policy of that language (privacy.json);
                                                           403 for a wrong key, 404 for a language it lacks
  ACS config server    POST /api/v1/get-config          -> each requested provider's version and config
                                                           (acs_configs.json), an error object for one it lacks
  analytics collector  POST /analytics                  -> keeps a JSON array of events, prints their names;
                                                           400 for a body that is not a JSON array
                       GET  /analytics                  -> the events kept so far
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


PRIVACY = load("privacy.json")
ACS_CONFIGS = load("acs_configs.json")
EVENTS = []


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        if url.path == "/privacy":
            if query.get("key") != PRIVACY["public_api_key"]:
                return self.answer(403, {"error": "wrong key"})
            policy = PRIVACY["policies"].get(query.get("language"))
            if policy is None:
                return self.answer(404, {"error": "no policy for language %s" % query.get("language")})
            return self.answer(200, policy)
        if url.path == "/analytics":
            return self.answer(200, EVENTS)
        self.answer(404, {"error": "not found"})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        path = urlsplit(self.path).path
        if path == "/api/v1/get-config":
            providers = [config["provider"] for config in json.loads(body)["configs"]]
            return self.answer(200, {provider: ACS_CONFIGS.get(provider, {
                "error": 404, "message": "unknown provider %s" % provider}) for provider in providers})
        if path == "/analytics":
            try:
                events = json.loads(body)
            except ValueError:
                events = None
            if not isinstance(events, list):
                return self.answer(400, {"error": "not a JSON array"})
            EVENTS.extend(events)
            print("collector received: " + ", ".join(str(e.get("event_name")) for e in events), flush=True)
            return self.answer(200, {"received": len(events)})
        self.answer(404, {"error": "not found"})

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1])
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("stub server on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
