#!/usr/bin/env bash
# Runs the given command (e.g. mvn -B -o test) with the backend stand-in up, stops it afterwards and
# exits with the command's status. Run mvn clean before, not inside: it deletes target/backend.
here=$(cd "$(dirname "$0")" && pwd)
"$here/start.sh" || exit 1
trap '"$here/stop.sh"' EXIT
"$@"
