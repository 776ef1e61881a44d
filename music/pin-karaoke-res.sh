#!/bin/sh
# Pins every resource of the karaoke app at the id it has there, so that the music app's resource apk, which also
# carries the karaoke app's res (for the karaoke classes the music app runs, e.g. its pay screen), gives the
# karaoke classes' compiled-in R constants the same resources.
# usage: pin-karaoke-res.sh KARAOKE_RESOURCES_AP_ OUT_RES_DIR   (writes OUT_RES_DIR/values/karaoke_public.xml)
set -e
mkdir -p "$2/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  aapt dump resources "$1" | sed -n 's/^ *spec resource \(0x[0-9a-f]*\) [^:]*:\([a-z]*\)\/\([^:]*\): .*/\2 \3 \1/p' |
  grep -v '^drawable avd_\(hide\|show\)_password_[0-9]* ' |
  while read type name id; do
    [ "$type" = id ] && echo "  <item type=\"id\" name=\"$name\"/>"
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done
  echo '</resources>'
} > "$2/values/karaoke_public.xml"
