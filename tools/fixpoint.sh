#!/bin/bash
# Usage: fixpoint.sh [start-list]  — run in a checkout root. Starting from excluded-sources.txt
# (or the given list), compiles, adds every file with an error to excluded-sources.txt, repeats
# until the compile passes. Prints each round's count. Logs in target/fixpoint-N.log
set -u
[ -n "${1:-}" ] && cp "$1" excluded-sources.txt
n=0; rm -f target/fixpoint-*.log target/fixpoint-*.files  # logs of an earlier run would mix into blame.py
while true; do
  n=$((n+1))
  mkdir -p target; rm -rf target/classes  # stale classes of left-out files would hide their absence
  mvn -B -q -o compile > target/fixpoint-$n.log 2>&1 && { echo "round $n: compiles"; break; }
  if grep -q 'Failed connecting to the daemon' target/fixpoint-$n.log; then  # a busy daemon: compile in-process
    rm -rf target/classes
    mvn -B -q -o compile -Dkotlin.compiler.daemon=false > target/fixpoint-$n.log 2>&1 && { echo "round $n: compiles"; break; }
  fi
  python3 tools/errfiles.py target/fixpoint-$n.log | sed '/^$/d' > target/fixpoint-$n.files
  c=$(wc -l < target/fixpoint-$n.files)
  echo "round $n: $c files with errors"
  if [ "$c" = 0 ]; then echo "no error files found; see target/fixpoint-$n.log"; tail -30 target/fixpoint-$n.log; exit 1; fi
  cat target/fixpoint-$n.files >> excluded-sources.txt
  sort -u -o excluded-sources.txt excluded-sources.txt
done
