#!/usr/bin/env python3
"""Stand-in servers for the app's hosts, which can't be had here. HTTPS on this machine; the
hosts file beside this script points the host names at the addresses these bind.

  standin.py api    [--address 127.0.0.2] [--notifications FILE] [--subscribers FILE] [--token TOKEN]
      POST /api/v1.0/ntf/all        {token, timestamp} -> {"errno":0,"data":[{id,tstamp,body}...]}
                                    with the notifications newer than timestamp
      POST /api/v1.0/subscribe/new  {token, email}     -> records the address, {"errno":0}
      A wrong token answers errno 1.
  standin.py banner [--address 127.0.0.3] [--settings FILE]
      GET /app/main-banner.php      a page with the HM-BANNER and HM-SCROLL headers of the settings

Files are read on every request, so a change takes effect at once.
"""
import argparse
import json
import os
import ssl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def parse():
    p = argparse.ArgumentParser()
    p.add_argument("role", choices=["api", "banner"])
    p.add_argument("--address")
    p.add_argument("--port", type=int, default=443)
    p.add_argument("--certs", default=os.path.join(HERE, "..", "..", "target", "stubs"))
    p.add_argument("--notifications", default=os.path.join(HERE, "notifications.json"))
    p.add_argument("--subscribers", default=os.path.join(HERE, "..", "..", "target", "stubs", "subscribers.txt"))
    p.add_argument("--token", default="YOUR_API_TOKEN")
    p.add_argument("--settings", default=os.path.join(HERE, "banner.json"))
    return p.parse_args()


ARGS = parse()


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type="application/json", headers=None):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if ARGS.role != "api":
            return self.send(404, "{}")
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.send(400, json.dumps({"errno": 2}))
        if request.get("token") != ARGS.token:
            return self.send(200, json.dumps({"errno": 1}))
        if self.path == "/api/v1.0/ntf/all":
            with open(ARGS.notifications, encoding="utf-8") as f:
                held = json.load(f)
            since = int(request.get("timestamp", 0))
            return self.send(200, json.dumps({"errno": 0, "data": [n for n in held if int(n["tstamp"]) > since]}))
        if self.path == "/api/v1.0/subscribe/new":
            with open(ARGS.subscribers, "a", encoding="utf-8") as f:
                f.write(str(request.get("email")) + "\n")
            return self.send(200, json.dumps({"errno": 0}))
        self.send(404, json.dumps({"errno": 404}))

    def do_GET(self):
        if ARGS.role != "banner" or self.path.split("?")[0] != "/app/main-banner.php":
            return self.send(404, "", "text/html")
        with open(ARGS.settings, encoding="utf-8") as f:
            settings = json.load(f)
        headers = {"HM-BANNER": str(settings.get("HM-BANNER", 0)), "HM-SCROLL": str(settings.get("HM-SCROLL", 0))}
        self.send(200, "<html><body>" + settings.get("html", "") + "</body></html>", "text/html", headers)


def main():
    address = ARGS.address or {"api": "127.0.0.2", "banner": "127.0.0.3"}[ARGS.role]
    server = ThreadingHTTPServer((address, ARGS.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(ARGS.certs, "cert.pem"), os.path.join(ARGS.certs, "key.pem"))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("%s stand-in on https://%s:%d" % (ARGS.role, address, ARGS.port), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
