#!/usr/bin/env bash
# Copies src/main/java to <out> less the files and folders that README.md leaves out: each line of its
# "Files left out" list that starts with "- `src/main/java/...`". mtimes are kept, so javac sees what changed.
# args: <project basedir> <out dir>
set -euo pipefail
BASE=$1; OUT=$2
mkdir -p "$OUT"
sed -n 's#^- `src/main/java\(/[^`]*\)`.*#\1#p' "$BASE/README.md" > "$OUT.excludes"
rsync -a --delete --delete-excluded --exclude-from="$OUT.excludes" "$BASE/src/main/java/" "$OUT/"
