/**
 * A screen the StateMachine switches to by name.
 */
public interface GameState {
    public void show();

    public void hide();

    public String getStateName();
}
