"""Stand-in for the releases API (GitHub's JSON shape): python3 stubs/releases_server.py DIR PORT
(0: any free port; the port is printed).
Each folder of DIR is a release named by its tag ('-': prerelease), its files the assets."""
import functools, http.server, json, os, re, sys

root = sys.argv[1]


class Handler(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/releases":
            return super().do_GET()
        tags = sorted(next(os.walk(root))[1], key=lambda t: [int(n) for n in re.findall(r"\d+", t)], reverse=True)
        body = json.dumps([{"tag_name": t, "prerelease": "-" in t, "assets": [
            {"name": f, "browser_download_url": f"http://127.0.0.1:{port}/{t}/{f}"}
            for f in sorted(os.listdir(os.path.join(root, t)))]} for t in tags]).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2])), functools.partial(Handler, directory=root))
port = server.server_port
print(port, flush=True)
server.serve_forever()
