#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource the id that
src/main/java/com/talnenia/R.java holds (the given R.java is compiled; aapt's own R is not used).
Run it from the project's root after adding or removing a resource."""
import os, re, sys, xml.etree.ElementTree as ET

RES = 'src/main/res'
r = {}
kind = None
for line in open('src/main/java/com/talnenia/R.java', encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r'static final int (\w+)=(-?\d+);', line)
    if m and kind != 'styleable':
        r.setdefault(kind, {})[m.group(1)] = int(m.group(2))

defined = set()
for d in sorted(os.listdir(RES)):
    t = d.split('-')[0]
    path = os.path.join(RES, d)
    if t != 'values':
        for f in os.listdir(path):
            defined.add((t, f.split('.')[0]))
        continue
    for f in os.listdir(path):
        if f in ('public.xml', 'ids.xml') or not f.endswith('.xml'):
            continue
        for e in ET.parse(os.path.join(path, f)).getroot():
            tag, name = e.tag, e.get('name')
            if tag in ('string-array', 'integer-array', 'array'):
                tag = 'array'
            elif tag == 'item':
                tag = e.get('type')
            elif tag == 'declare-styleable':
                for a in e.findall('attr'):
                    defined.add(('attr', a.get('name')))
                continue
            defined.add((tag, name))

ids = sorted(r.get('id', {}))
with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in ids:
        o.write('    <item type="id" name="%s"/>\n' % n)
    o.write('</resources>\n')
defined |= {('id', n) for n in ids}

bad = 0
with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as o:
    o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined):
        if n not in r.get(t, {}):
            print('not in R.java: %s/%s' % (t, n), file=sys.stderr)
            bad += 1
            continue
        o.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, r[t][n]))
    o.write('</resources>\n')
sys.exit(1 if bad else 0)
