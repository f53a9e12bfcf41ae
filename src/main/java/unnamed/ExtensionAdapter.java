/*
 * Supplies the allowed extensions to the extension picker dialog and shows each as a styled row
 * with a leading dot.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.fennevel.filesaveload.SaveAsFile;

public class ExtensionAdapter extends ArrayAdapter<String>
{
	final SaveAsFile saveAsFile;
	private LayoutInflater inflater;

	public ExtensionAdapter(SaveAsFile saveAsFile, String[] extensions)
	{
		super(saveAsFile, android.R.layout.simple_spinner_item, extensions);
		this.saveAsFile = saveAsFile;
		// The inflater is fetched once from the activity and reused for every new row.
		inflater = (LayoutInflater) saveAsFile.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled row is reused as it is; only a missing one is inflated.
		if (view == null)
			view = inflater.inflate(LayoutRes.simple_dialog_item_1, null);

		String item = getItem(position);
		TextView text = (TextView) view.findViewById(ViewIdRes.text1);
		// Extensions are stored without a dot, so "txt" shows as ".txt".
		text.setText("." + item);
		AppUtils.applyTextStyle(text);

		return view;
	}
}
