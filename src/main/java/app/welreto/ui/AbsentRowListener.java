/*
 * Holds the adapter so row view holders can reach its host on click.
 */
package app.welreto.ui;

public class AbsentRowListener implements AbsentSchedulesAdapter.AbsentViewHolder.ClickCallback {

	public final AbsentSchedulesAdapter adapter;

	public AbsentRowListener(AbsentSchedulesAdapter adapter) {
		this.adapter = adapter;
	}

}
