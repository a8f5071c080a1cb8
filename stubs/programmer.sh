#!/bin/sh
# Stand-in for the MCU programmer (its Windows batch files mainSig.bat and main.bat, and the
# programming device). stubs/cortextest.sh puts it on PATH under the name CortexTest runs.
# It prints which batch file it stands for, taken from its last argument, and succeeds.
for a; do last=$a; done
last=${last##*\\}
echo "MCU programmer stand-in: ${last%\"} done"
