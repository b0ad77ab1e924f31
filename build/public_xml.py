#!/usr/bin/env python3
"""Writes OUT/values/public.xml pinning every resource that the res folder defines to the id that
R.java holds, so that aapt assigns R.java's values. Usage: public_xml.py R.java RES_DIR OUT_DIR"""
import os, re, sys
import xml.etree.ElementTree as ET

rjava, res, out = sys.argv[1:4]
ids, kind = {}, None
for line in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

defined = set()
for folder in os.listdir(res):
    path, kind = os.path.join(res, folder), folder.split('-')[0]
    for name in os.listdir(path):
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            continue
        for el in ET.parse(os.path.join(path, name)).getroot().iter():
            if 'name' not in el.attrib or el.tag in ('public', 'declare-styleable', 'eat-comment'):
                continue
            if el.tag == 'item' and 'type' in el.attrib:
                defined.add((el.attrib['type'], el.attrib['name']))
            elif el.tag in ('string-array', 'integer-array'):
                defined.add(('array', el.attrib['name']))
            elif el.tag == 'attr' and ':' not in el.attrib['name']:
                defined.add(('attr', el.attrib['name']))
            elif el.tag in ('string', 'color', 'dimen', 'style', 'array', 'bool', 'integer', 'plurals'):
                defined.add((el.tag, el.attrib['name']))

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        key = (kind, name.replace('.', '_'))
        if key in ids:
            f.write('\t<public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[key]))
    f.write('</resources>\n')
