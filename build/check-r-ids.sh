#!/usr/bin/env bash
# Fails when a resource id that aapt gives (R.txt) differs from the committed R.java.
set -eu
rjava=$1 rtxt=$2
want=$(awk '/static final class/ {type=$5} /static final int / {v=$NF; sub(";","",v); printf "%s %s 0x%08x\n", type, $5, v}' "$rjava" | sort)
got=$(awk '$1 == "int" && $2 != "styleable" {printf "%s %s %s\n", $2, $3, $4}' "$rtxt" | sort)
drift=$(comm -13 <(echo "$want") <(echo "$got"))
if [ -n "$drift" ]; then
  echo "Resource ids that differ from R.java (type name id as aapt gives it):" >&2
  echo "$drift" >&2
  exit 1
fi
