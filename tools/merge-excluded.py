#!/usr/bin/env python3
"""git merge driver for excluded-sources.txt: a file stays left out only if neither side took it
back in; a file either side newly left out stays out. Usage (git): merge-excluded.py %O %A %B"""
import sys
def read(p): return {l.strip() for l in open(p) if l.strip()}
base, ours, theirs = (read(p) for p in sys.argv[1:4])
out = (base & ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], 'w').write(''.join(l + '\n' for l in sorted(out)))
