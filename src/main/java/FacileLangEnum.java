/**
 * Lists the two languages that FacileLangIT.getLang can report: English and Italian.
 */
public enum FacileLangEnum {
	FacileLangEN,
	FacileLangIT
}
