#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ in place into what aapt 1 with the API-29 framework-res reads:
android:lStar (API 31) dropped (its styleable kept as android_lStar), aapt2's <id name=../> as <item type="id">,
<macro> definitions expanded into their @macro/ references, and no format on redeclared android: attrs,
no resource folders past API 29, and '@+id/' for forward ids in layouts, and a
fraction dimen written as an item of type dimen."""
import os, re, shutil, sys
res = sys.argv[1]
for d in os.listdir(res):  # qualifiers past API 29 (the framework aapt links against) are left out
    if re.search(r'-v(3\d|[4-9]\d)\b', d): shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros, texts = {}, {}
for p in files:
    t = open(p, encoding='utf-8').read()
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
        macros[m.group(1)] = m.group(2).strip()
    texts[p] = t
def expand(v, depth=0):
    return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros.get(m.group(1), ''), depth + 1) if depth < 10 else '', v)
for p, t in texts.items():
    n = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
    n = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', n)
    n = re.sub(r'\s+android:lStar="[^"]*"', '', n)
    n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', n)
    n = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', n)
    n = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', n)
    if '/layout' in p: n = n.replace('"@id/', '"@+id/')  # aapt2 takes forward ids without '+'
    if macros: n = expand(n)
    if n != t: open(p, 'w', encoding='utf-8').write(n)
