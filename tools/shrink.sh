#!/bin/bash
# Usage: tools/shrink.sh — run in a checkout root. Takes back into the build every left-out file that
# compiles: one compile with every file in (but the serialization-plugin crashers) finds the files with
# errors; a left-out file without errors there comes back in; then tools/fixpoint.sh settles the list.
set -u
mkdir -p target
cp excluded-sources.txt target/excluded-before.txt
grep 'FeatureConfig\.[78]\.kt' target/excluded-before.txt > excluded-sources.txt
rm -rf target/classes
mvn -B -q -o compile > target/shrink-all.log 2>&1
grep -q 'Failed connecting to the daemon' target/shrink-all.log && { rm -rf target/classes; mvn -B -q -o compile -Dkotlin.compiler.daemon=false > target/shrink-all.log 2>&1; }
python3 tools/errfiles.py target/shrink-all.log | sort > target/shrink-err.txt
sort target/excluded-before.txt | comm -12 - target/shrink-err.txt > excluded-sources.txt
grep 'FeatureConfig\.[78]\.kt' target/excluded-before.txt >> excluded-sources.txt
sed -i '/^$/d' excluded-sources.txt; sort -u -o excluded-sources.txt excluded-sources.txt
tools/fixpoint.sh
echo "left out: $(wc -l < target/excluded-before.txt) before, $(wc -l < excluded-sources.txt) now"
