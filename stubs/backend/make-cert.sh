#!/usr/bin/env bash
# Stand-in backend (stubs/backend): makes its TLS key and certificate at build time with the JDK's keytool,
# so that no key or certificate is committed. The certificate names every https host that the app's code
# names; the run and the tests trust it through javax.net.ssl.trustStore.
# usage: make-cert.sh OUTDIR  -> OUTDIR/server.p12 (the backend's key), OUTDIR/truststore.p12 (password changeit)
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
out=${1:?out dir}
[ -f "$out/truststore.p12" ] && [ -f "$out/server.p12" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
san=$(grep -rhoE 'https://[A-Za-z0-9.-]+' "$base/src/main/java" | sed 's|https://||' | sort -u | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-backend \
  -ext "SAN=$san,dns:localhost,ip:127.0.0.1" -keystore "$out/server.p12" -storetype PKCS12 \
  -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$out/server.p12" -storepass changeit -file "$out/backend.cer"
keytool -importcert -noprompt -alias backend -file "$out/backend.cer" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
