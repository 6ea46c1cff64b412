#!/usr/bin/env python3
"""Cuts each library's R.java (aapt writes every resource into every package) down to the names in that
library's R.txt, the only ones its classes read, and drops aapt's comments. Args: target dir, app packages."""
import glob, os, re, sys
T, keep_all = sys.argv[1], set(sys.argv[2:])
names = {}
for d in glob.glob(f'{T}/aar/*'):
    m = os.path.exists(f'{d}/R.txt') and re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read())
    if m:
        s = names.setdefault(m.group(1), set())
        for l in open(f'{d}/R.txt'):
            p = l.split()
            if len(p) >= 3: s.add((p[1], p[2]))
for pkg, wanted in names.items():
    if pkg in keep_all: continue
    f = f'{T}/generated-sources/r/{pkg.replace(".", "/")}/R.java'
    if not os.path.exists(f): continue
    out, typ, skip = [], None, False
    src = re.sub(r'/\*.*?\*/', '', open(f).read(), flags=re.S)
    for l in src.splitlines():
        m = re.match(r'\s*public static final class (\w+) \{', l)
        if m: typ = m.group(1); out.append(l); continue
        m = re.match(r'\s*public static final int(\[\])? (\w+)\s*=', l)
        if m:
            skip = (typ, m.group(2)) not in wanted
            if not skip: out.append(l)
            if m.group(1) is None or l.rstrip().endswith(';'): skip = skip and m.group(1) is not None and not l.rstrip().endswith(';')
            continue
        if skip:
            if l.rstrip().endswith(';'): skip = False
            continue
        if l.strip(): out.append(l)
    open(f, 'w').write('\n'.join(out) + '\n')
