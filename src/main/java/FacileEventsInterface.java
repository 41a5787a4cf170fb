/**
 * Callback the panels invoke with one FacileEventsEnum value when the user triggers an action.
 */
public interface FacileEventsInterface {
	public void executeEvent(FacileEventsEnum ev);
}
