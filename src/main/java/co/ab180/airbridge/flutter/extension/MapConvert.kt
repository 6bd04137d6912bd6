package co.ab180.airbridge.flutter.extension

/** The same entries with String keys. */
fun Map<*, *>.toStringAnyMap(): Map<String, Any?> = entries.associate { (key, value) -> key.toString() to value }
