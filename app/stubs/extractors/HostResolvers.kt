// Placeholder extractors: nothing names their hosts, so they claim no link.
package extractors

import media.decoder.Extractor

class HostResolver6 : Extractor
class HostResolver7 : Extractor
class HostResolver8 : Extractor
class HostResolver9 : Extractor
class HostResolver10 : Extractor
class HostResolver11 : Extractor
