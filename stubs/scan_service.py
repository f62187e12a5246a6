#!/usr/bin/env python3
"""Stand-in for the math-recognition (scan) service, for this machine only.

It takes ScanRequest's JSON ({"src": "data:image/jpeg;base64,...", "formats": [...]}), reads the
picture with Debian's tesseract-ocr as one line of digits, + - * / = ( ) and x, and answers in
DetectionResult's shape: latex_normal, latex_list (empty when nothing is read) and
latex_confidence (0..1, the mean of tesseract's character confidences: its word confidences
swing between 0 and 90 on the same text). An x between two digits is the times sign, written as
the service's LaTeX writes it (\\times); * is \\times and / is \\div.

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
        hocr = subprocess.run(["tesseract", picture.name, "stdout", "--psm", "7",
                               "-c", "tessedit_char_whitelist=" + WHITELIST, "-c", "hocr_char_boxes=1", "hocr"],
                              capture_output=True, text=True).stdout
    # one span per character: <span class='ocrx_cinfo' title='x_bboxes ...; x_conf 98.9'>2</span>
    chars = re.findall(r"x_conf ([\d.]+)'>([^<]+)<", hocr)
    confidences = [float(conf) for conf, _ in chars]
    return "".join(char for _, char in chars), (sum(confidences) / len(confidences) / 100 if chars else 0.0)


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
