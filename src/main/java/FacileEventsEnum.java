/**
 * Event identifiers passed to FacileEventsInterface.executeEvent. The shown panels send
 * FacileEvCfg, FacileEvRicercaManualeStart and FacileEvRicercaManualeAggiorna.
 */
public enum FacileEventsEnum {
	FacileEvCfg,
	FacileEvFWupd,
	FacileEvUSB,
	FacileEvOffline,
	FacileEvRicercaAutomatica,
	FacileEvRicercaManuale,
	FacileEvRicercaManualeAggiorna,
	FacileEvRicercaManualeStart,
	FacileEvCfgDefault,
	FacileEvGoCfgStart,
	FacileEvFwStart,
	FacileEvLoadFile,
	FacileEvSaveFile,
	FacileEvSendDev,
	FacileEvLoadDev,
	FacileEvTest
}
