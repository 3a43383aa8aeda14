// Stands in for the obfuscated name of NewbieGuide's com.app.hubert.guide.core.Controller (not served).
package i.e.a.a.d

typealias b = com.app.hubert.guide.core.Controller
