#!/usr/bin/env python3
"""Why is a file left out? Usage: tools/blame.py FILE... (paths under 001_ui/src/main/java or repo-relative),
after tools/fixpoint.sh or tools/shrink.sh ran (reads target/fixpoint-N.log). Follows each file's first
failing round back through the names it could not resolve to the files that define them and failed
earlier, down to files with errors of their own in round 1: those are the roots to fix."""
import re, sys, glob, os, subprocess
logs = sorted(glob.glob('target/fixpoint-*.log'), key=lambda p: int(re.search(r'-(\d+)\.log', p).group(1)))
errs = {}  # file -> (round, [messages])
for i, p in enumerate(logs, 1):
    for line in open(p, errors='replace'):
        m = re.match(r'\[ERROR\] file://\S*?/target/src/(\S+?\.kt):(\d+):\d+ (.*)', line)
        if m and m.group(1) not in errs or (m and errs[m.group(1)][0] == i):
            errs.setdefault(m.group(1), (i, []))[1].append(m.group(2) + ': ' + m.group(3).strip())
def definers(name):
    out = subprocess.run(['grep', '-rlE', r'(class|object|interface|fun|val|var|typealias)\s+(<[^>]*>\s*)?([A-Za-z_.<>?, ]+\.)?%s\b' % re.escape(name),
                          '001_ui/src/main/java', '002_com', '003_selnonor', '004_selnonor', '005_selnonor', 'stubs/libs'], capture_output=True, text=True).stdout.split()
    return out
seen = set()
def walk(f, depth):
    if f in seen or depth > 12: return
    seen.add(f)
    if f not in errs: print('  ' * depth + f + ' (no error logged)'); return
    r, msgs = errs[f]
    names = sorted({n for m in msgs for n in re.findall(r"Unresolved reference '([A-Za-z_]\w*)'", m)})
    causes = [d for n in names for d in definers(n) if d in errs and errs[d][0] < r and d != f]
    if r == 1 or not causes:
        print('  ' * depth + f'{f} [round {r}] ROOT: ' + ' | '.join(dict.fromkeys(msgs[:4])))
    else:
        print('  ' * depth + f'{f} [round {r}] needs ' + ', '.join(names[:8]))
        for d in dict.fromkeys(causes): walk(d, depth + 1)
for a in sys.argv[1:]:
    if not a.startswith('0') : a = '001_ui/src/main/java/' + a
    walk(a, 0)
