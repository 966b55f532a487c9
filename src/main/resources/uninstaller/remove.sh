#!/bin/sh
# The Unix counterpart of remove.exe, installed into the uninstaller's resource folder: removes
# the paths given as arguments once the uninstaller that started it has exited. The uninstaller
# on Linux removes its own folder and does not start it.
sleep 5
rm -rf "$@"
