#!/usr/bin/env bash
# Stand-in servers' TLS: a self-signed certificate for their host names, and a trust store holding
# it for the JVM that runs the app. Usage: certs.sh OUTPUT_DIR (pom.xml gives target/stubs).
set -euo pipefail
out=$1
mkdir -p "$out"
[ -f "$out/truststore.p12" ] && exit 0
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stand-in" \
    -addext "subjectAltName=DNS:api.example,DNS:banner-host.example" \
    -keyout "$out/key.pem" -out "$out/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stand-in -file "$out/cert.pem" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
