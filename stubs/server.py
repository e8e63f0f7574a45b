# Stand-in for the app's content, ad and account servers: python3 stubs/server.py PORT FOLDER
import os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

PAGE = 12
folder = sys.argv[2]
passwords, nicknames = {}, {}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        key = (q.get('app'), q.get('email'))
        if url.path == '/list':
            names = sorted(os.listdir(folder), key=lambda n: -os.path.getmtime(os.path.join(folder, n)))
            page = names[int(q['page']) * PAGE:][:PAGE]
            body = '\n'.join([str(-(-len(names) // PAGE))] + ['http://%s/pic/%s' % (self.headers['Host'], n) for n in page])
        elif url.path.startswith('/pic/'):
            path = os.path.join(folder, os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.send_error(404)
            body = open(path, 'rb').read()
        elif url.path == '/ad':
            body = os.environ.get('AD_NETWORK', 'none')
        elif url.path == '/login':
            body = passwords.setdefault(key, q['password']) == q['password']
        elif url.path == '/password':
            body = key in passwords and passwords[key] == q['old']
            if body:
                passwords[key] = q['new']
        elif url.path == '/info':
            body = key in passwords
            if body:
                nicknames[key] = q['nickname']
        else:
            return self.send_error(404)
        if isinstance(body, bool):
            body = 'ok' if body else 'fail'
        if isinstance(body, str):
            body = body.encode()
        self.send_response(200)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
