-- Prosody for the tests: 127.0.0.1 only, no TLS, plain passwords, no mod_posix (tests may run as
-- root). @DIR@ and @PORT@ are filled in by dramero.app.service.xmpp.Prosody.
daemonize = false
prosody_user = "root"
data_path = "@DIR@/data"
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
modules_enabled = { "roster", "saslauth", "disco", "vcard", "ping" }
modules_disabled = { "posix", "s2s", "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
log = { info = "@DIR@/prosody.log" }

VirtualHost "localhost"
