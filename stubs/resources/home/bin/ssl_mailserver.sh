#!/bin/sh
# Stand-in for the server's script that takes an uploaded mail-server certificate: imports
# conf/mailserver.keystore into the trust store that the web client then names for the JVM,
# under the password given. Arguments: the server's home (ending in a separator), the password.
cert="$1conf/mailserver.keystore"
store="$1conf/OpManager.truststore"
[ -f "$cert" ] || exit 0
keytool -delete -noprompt -alias mailserver -keystore "$store" -storepass "$2" >/dev/null 2>&1
keytool -importcert -noprompt -alias mailserver -file "$cert" -keystore "$store" -storepass "$2"
