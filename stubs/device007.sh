#!/usr/bin/env bash
# Starts the STAND-IN for the 007 device (Device007.java, not the real device) behind a
# virtual serial port made with socat, until it is stopped.
# Usage: stubs/device007.sh [LINK] [MACHINE_ID] [FIRMWARE]   (default /dev/ttyUSB90 7 125)
link=${1:-/dev/ttyUSB90}
here=$(cd "$(dirname "$0")" && pwd)
exec socat pty,link="$link",raw,echo=0 EXEC:"java $here/Device007.java ${2:-7} ${3:-125}"
