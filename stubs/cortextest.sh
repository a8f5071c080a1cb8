#!/bin/sh
# Starts CortexTest (001_drabeVan) in a temporary folder where its Windows file names resolve,
# with the MCU programmer stand-in (programmer.sh) first on PATH. Usage: cortextest.sh
d=$(cd "$(dirname "$0")/.." && pwd)
t=$(mktemp -d)
trap : INT  # Ctrl-C ends java only, so the folder is still removed
mkdir "$t/w" "$t/bin"
ln -s "$d/001_drabeVan/img" "$t/w/img"
ln -s "$d/001_drabeVan/firmware/8_6_14_main.cfw" "$t/w/.\\firmware\\8_6_14_main.cfw"
# user.dir + "\.\tests\NAME" names a file beside the working folder w.
for f in adc_values rpm_values speed_values; do ln -s "$d/001_drabeVan/tests/$f.csv" "$t/w\\.\\tests\\$f.csv"; done
# CortexTest runs the first blank-separated word of the batch file's path.
ln -s "$d/stubs/programmer.sh" "$t/bin/\"C:\\Dropbox\\Example"
(cd "$t/w" && PATH="$t/bin:$PATH" java -cp "$d/001_drabeVan/target/classes:$HOME/.m2/repository/com/fazecast/jSerialComm/2.11.4/jSerialComm-2.11.4.jar" drabeVan.test.CortexTest)
rm -rf "$t"
