#!/usr/bin/env bash
# Stand-in for the splash module's config server: serves this folder's config.json on 127.0.0.1,
# at the port of the app's config_url setting (src/main/res/values/strings.xml).
cd "$(dirname "$0")" || exit 1
port=$(sed -n 's|.*<string name="config_url">http://127.0.0.1:\([0-9]*\)/.*|\1|p' ../../src/main/res/values/strings.xml)
exec python3 -m http.server "$port" --bind 127.0.0.1
