/**
 * Holds the page identifiers, one constant per panel the application switches between.
 */
public enum FacilePagesEnum {
	FacilePageIntro,
	FacilePageFWupdCfg,
	FacilePageFWupdate,
	FacilePageConnectionType,
	FacilePageConnectionMode,
	FacilePageConnectionRicMan,
	FacilePageMenuLoadTest,
	FacilePageCfg4,
	FacilePageMenuSaveSend,
	FacilePageTest
}
