#!/usr/bin/env bash
# Run by Maven (antrun) before the tests: builds the stand-ins of stubs/ that the tests and the
# README's start command use. target/native gets the hev-socks5-tunnel stand-in library;
# target/stubs gets the API stand-in's certificate (server.p12, and trust.p12 for the app's side)
# and a hosts file that points every host name of stubs/api/api-data.json at this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$t/native" "$t/stubs"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$t/native/libhev-socks5-tunnel.so" stubs/hev-socks5-tunnel/hev-socks5-tunnel.c
hosts=$(python3 - <<'PY'
import json
from urllib.parse import urlparse
data = json.load(open("stubs/api/api-data.json"))
names = {"nodeline-api.example"} | {urlparse(url).hostname for url in data["api_base_urls"]}
for node in data["nodes"]:
    names |= {node["host"]} | {proxy["host"] for proxy in node.get("fallback_proxies", [])}
print(" ".join(sorted(names)))
PY
)
echo "127.0.0.1 $hosts" > "$t/stubs/hosts"
if [ ! -f "$t/stubs/trust.p12" ]; then
    keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=nodeline-api.example \
        -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" -keystore "$t/stubs/server.p12" -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias api -keystore "$t/stubs/server.p12" -storepass changeit -file "$t/stubs/api.cer"
    keytool -importcert -noprompt -alias api -file "$t/stubs/api.cer" -keystore "$t/stubs/trust.p12" -storetype PKCS12 -storepass changeit
fi
