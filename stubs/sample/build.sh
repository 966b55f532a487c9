#!/bin/sh
# Stand-in for the designer's build step: compiles the sample project (install.java) against the
# runtime and zips install.class with the payload entries into installer.zip.
#   usage: stubs/sample/build.sh <runtime classes dir or jar> [output dir, default: .]
# installer.zip holds install.class at its root and, under payload/: readme.txt and data.bin (a
# small binary file written here), docs.zip (made from payload/docs) and tree (the zip stream of
# payload/tree, as the designer stores a folder for InstallDirCont), and cc/manifest, the list of
# custom-code entries the uninstaller takes along (empty: the sample has none).
set -e
if [ -z "$1" ]; then
    echo "usage: $0 <runtime classes dir or jar> [output dir]" >&2
    exit 2
fi
sample=$(cd "$(dirname "$0")" && pwd)
runtime=$1
out=${2:-.}
mkdir -p "$out"
out=$(cd "$out" && pwd)
work=$out/installer-build
rm -rf "$work" "$out/installer.zip"
mkdir -p "$work/payload" "$work/cc"
javac --release 8 -nowarn -encoding UTF-8 -cp "$runtime" -d "$work" "$sample/install.java"
cp "$sample/payload/readme.txt" "$work/payload/readme.txt"
printf '\000\001\002\003\177\200\376\377IA\r\n\000' > "$work/payload/data.bin"
jar cfM "$work/payload/docs.zip" -C "$sample/payload/docs" .
jar cfM "$work/payload/tree" -C "$sample/payload/tree" .
: > "$work/cc/manifest"
jar cfM "$out/installer.zip" -C "$work" install.class -C "$work" payload -C "$work" cc
rm -rf "$work"
echo "$out/installer.zip"
