#!/bin/sh
# Starts the stand-in board (stubs/src/main/java/board/Board.java) behind a pseudo-terminal
# linked as /dev/ttyUSB<N>, until killed. Usage: board.sh N [firmwareVersion] [mapLevel]
[ -n "$1" ] || { echo "usage: $0 N [firmwareVersion] [mapLevel]" >&2; exit 1; }
classes=$(mktemp -d)
javac -d "$classes" "$(dirname "$0")/src/main/java/board/Board.java" || exit 1
socat pty,link=/dev/ttyUSB$1,raw,echo=0 EXEC:"java -cp $classes board.Board ${2:-2.1.0} ${3:-2} $1" &
pid=$!
trap 'kill $pid' TERM INT
wait $pid
wait $pid
rm -rf "$classes"
