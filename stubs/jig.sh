#!/bin/sh
# Starts the jig stand-in (stubs/src/main/java/jig/Jig.java, in place of the production test jig)
# behind a pseudo-terminal linked as /dev/ttyUSB<N>, until killed. Usage: jig.sh N
[ -n "$1" ] || { echo "usage: $0 N" >&2; exit 1; }
classes=$(mktemp -d)
javac -d "$classes" "$(dirname "$0")/src/main/java/jig/Jig.java" || exit 1
socat pty,link=/dev/ttyUSB$1,raw,echo=0 EXEC:"java -cp $classes jig.Jig" &
pid=$!
trap 'kill $pid' TERM INT
wait $pid
wait $pid
rm -rf "$classes"
