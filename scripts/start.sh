#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in backend (stubs/backend) and prints its screens.
# usage: scripts/start.sh [--again] [STEP ...]    steps: 'click <id-name or text>' 'type <id-name> <text>' back wait
#        'pick <file>' 'bridge <object.method> <argument>' 'scan <text>' 'push <json>'; --again starts on the app data of the run before
#        (no steps: reads them from standard input, one per line)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/launch.classpath </dev/null >&2
t=$PWD/target
exec java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  --add-opens java.base/java.io=ALL-UNNAMED \
  -Djavax.net.ssl.trustStore="$t/stub-backend/truststore.p12" -Djavax.net.ssl.trustStorePassword=changeit \
  -Djavax.net.ssl.trustStoreType=PKCS12 -Dstubbackend.keystore="$t/stub-backend/server.p12" \
  -cp "$t/test-classes:$t/classes:$(cat "$t/launch.classpath")" \
  com.velrovik.ldzp.launch.AppLauncher "$@"
