#!/usr/bin/env python3
"""Reads a Maven/kotlinc log, prints the repo-relative paths of the files with errors (one per line)."""
import re,sys
seen=[]
for line in open(sys.argv[1],errors='replace'):
    m=re.search(r'(?:^\[ERROR\] |^e: )(?:file://)?\S*?/target/src/(\S+?\.kt)(?::\d+:\d+|: \(\d+, \d+\))',line)
    if not m:
        m=re.search(r'Somewhere in file \S*?/target/src/(\S+?\.kt)',line)
    if m and m.group(1) not in seen: seen.append(m.group(1))
print('\n'.join(seen))
