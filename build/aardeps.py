#!/usr/bin/env python3
"""Flatten the AndroidX/AAR dependency graph (Gradle rule: highest version wins) into explicit
pom.xml entries with the right <type>, each excluding its own transitive deps.
Input build/android-deps.txt lines:  main|test|pin|bom  group:artifact:version
Rewrites the block between <!-- BEGIN android-deps --> and <!-- END android-deps --> in pom.xml."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        out.append((2, int(p), '') if p.isdigit() else (0 if re.match(r'(alpha|beta|rc|dev)', p, re.I) else 1, 0, p))
    return out + [(1, 0, '')]
def vmax(a, b): return b if a is None or vkey(b) > vkey(a) else a
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gavs):  # one mvn call downloads all missing POMs
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' for g, a, v in gavs)
    d = tempfile.mkdtemp()
    open(f'{d}/pom.xml', 'w').write(f'<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>t</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', f'{d}/pom.xml', 'dependency:resolve'], check=False)
def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot(); ns = {'m': t.tag[1:t.tag.index('}')]} if t.tag.startswith('{') else {}
    q = (lambda e, n: e.find(f'm:{n}', ns)) if ns else (lambda e, n: e.find(n))
    pk = q(t, 'packaging'); pk = pk.text if pk is not None else 'jar'
    deps = []
    ds = q(t, 'dependencies')
    for d in (list(ds) if ds is not None else []):
        f = {k: (q(d, k).text.strip() if q(d, k) is not None and q(d, k).text else None) for k in ('groupId', 'artifactId', 'version', 'scope', 'optional')}
        if f['scope'] in ('test', 'provided', 'system') or f['optional'] == 'true' or not f['version'] or '$' in f['version']: continue
        deps.append((f['groupId'], f['artifactId'], f['version'].strip('[]()').split(',')[0]))
    return ('aar' if pk == 'aar' else 'jar'), deps
def main():
    seeds = [l.split() for l in open('build/android-deps.txt') if l.strip() and not l.startswith('#')]
    pins = {tuple(c.split(':')[:2]): c.split(':')[2] for k, c in seeds if k == 'pin'}
    align = [c for k, c in seeds if k == 'align']; skip = {c for k, c in seeds if k == 'skip'}
    ver, info, scope = {}, {}, {}
    for k, c in seeds:
        if k == 'bom':
            g, a, v = c.split(':'); fetch([(g, a, v)]) if not os.path.exists(pom_path(g, a, v)) else None
            for d in ET.parse(pom_path(g, a, v)).getroot().iter('{http://maven.apache.org/POM/4.0.0}dependency'):
                x = {e.tag.split('}')[1]: e.text for e in d}; ver[(x['groupId'], x['artifactId'])] = x['version']
    todo = [(k, tuple(c.split(':'))) for k, c in seeds if k in ('main', 'test')]
    while True:
        for k, (g, a, v) in todo:
            ga = (g, a)
            if f'{g}:{a}' in skip: continue
            ver[ga] = pins.get(ga) or vmax(ver.get(ga), v); scope[ga] = 'main' if k == 'main' or scope.get(ga) == 'main' else 'test'
        for grp in align:  # atomic groups (Gradle module constraints): one version for the whole group
            top = None
            for (g, a) in scope:
                if g == grp: top = vmax(top, ver[(g, a)])
            for (g, a) in scope:
                if g == grp and (g, a) not in pins: ver[(g, a)] = top
        todo = []
        need = [(g, a, v) for (g, a), v in ver.items() if (g, a) in scope and (g, a, v) not in info and not os.path.exists(pom_path(g, a, v))]
        if need: fetch(need)
        for (g, a), v in list(ver.items()):
            if (g, a) not in scope or (g, a, v) in info: continue
            info[(g, a, v)] = parse(g, a, v)
            typ, deps = info[(g, a, v)]
            if typ == 'aar' or g.startswith('androidx.'):
                todo += [(scope[(g, a)], d) for d in deps]
        if not todo and all((g, a, v) in info for (g, a), v in ver.items() if (g, a) in scope): break
    lines = []
    for (g, a), s in sorted(scope.items()):
        v = ver[(g, a)]; typ, deps = info[(g, a, v)]
        if any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _ in deps): continue  # KMP root: use platform artifact
        flat = typ == 'aar' or g.startswith('androidx.')
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     + ('<type>aar</type>' if typ == 'aar' else '') + ('<scope>test</scope>' if s == 'test' else '')
                     + ('<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>' if flat else '') + '</dependency>')
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- BEGIN android-deps -->\n).*?(\s*<!-- END android-deps -->)', lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom); print(len(lines), 'dependencies written')
main()
