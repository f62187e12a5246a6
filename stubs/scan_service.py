#!/usr/bin/env python3
"""Stand-in for the math-recognition (scan) service, for this machine only.

It takes ScanRequest's JSON ({"src": "data:image/jpeg;base64,...", "formats": [...]}), reads the
picture with Debian's tesseract-ocr as one line of digits, + - * / = ( ) and x, and answers in
DetectionResult's shape: latex_normal, latex_list (empty when nothing is read) and
latex_confidence (0..1, the mean of tesseract's word confidences). An x between two digits is the
times sign, written as the service's LaTeX writes it (\\times); * is \\times and / is \\div.

Usage: python3 stubs/scan_service.py PORT   (listens on 127.0.0.1:PORT)
"""
import base64
import json
import re
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, HTTPServer

WHITELIST = "0123456789+-*/=()x"


def recognise(jpeg):
    with tempfile.NamedTemporaryFile(suffix=".jpg") as picture:
        picture.write(jpeg)
        picture.flush()
        tsv = subprocess.run(["tesseract", picture.name, "stdout", "--psm", "7",
                              "-c", "tessedit_char_whitelist=" + WHITELIST, "tsv"],
                             capture_output=True, text=True).stdout
    words, confidences = [], []
    for row in tsv.splitlines()[1:]:
        cells = row.split("\t")
        if len(cells) == 12 and cells[0] == "5" and cells[11].strip():
            words.append(cells[11].strip())
            confidences.append(float(cells[10]))
    return "".join(words), (sum(confidences) / len(confidences) / 100 if confidences else 0.0)


def to_latex(text):
    text = re.sub(r"(?<=\d)x(?=\d)", r" \\times ", text)
    return text.replace("*", r" \times ").replace("/", r" \div ").replace("  ", " ").strip()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            src = request["src"]
            jpeg = base64.b64decode(src[src.index(",") + 1:])
        except (ValueError, KeyError) as e:
            self.answer(400, {"error": "bad request: %s" % e})
            return
        text, confidence = recognise(jpeg)
        latex = to_latex(text)
        self.answer(200, {"latex_normal": latex, "latex_list": [latex] if latex else [],
                          "latex_confidence": round(confidence, 3)})

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
