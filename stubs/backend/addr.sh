#!/usr/bin/env bash
# Prints the loopback address the backend stand-in of this checkout listens on: BACKEND_ADDR if set,
# else 127.x.y.1 made from the checkout's path, so that checkouts side by side don't clash.
cd "$(dirname "$0")/../.."
sum=$(pwd -P | cksum | cut -d' ' -f1)
echo "${BACKEND_ADDR:-127.$((sum % 250 + 2)).$((sum / 250 % 250 + 1)).1}"
