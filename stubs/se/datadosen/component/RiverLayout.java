/*
 * Stand-in for the third-party layout manager RiverLayout, which no registry serves: only the
 * constructors that XRI Explorer calls and the constraints that it uses.
 */
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays components out left to right in rows, each at its preferred size: "br" starts a new row,
 * "tab" moves to the next tab stop (the same in every row), "hfill" stretches to the row's end and
 * "vcenter" centres vertically in the row. The last row takes the height that is left.
 */
public class RiverLayout implements LayoutManager {

	private final int hgap;
	private final int vgap;
	private final Map<Component, String> constraints = new HashMap<>();

	public RiverLayout() {
		this(5, 5);
	}

	public RiverLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layout(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		layout(parent, true);
	}

	private boolean has(Component comp, String constraint) {
		return Arrays.asList(constraints.getOrDefault(comp, "").split(" ")).contains(constraint);
	}

	private Dimension layout(Container parent, boolean place) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			List<List<Component>> rows = new ArrayList<>();
			rows.add(new ArrayList<>());
			for (Component comp : parent.getComponents()) {
				if (has(comp, "br") && !rows.get(rows.size() - 1).isEmpty()) {
					rows.add(new ArrayList<>());
				}
				rows.get(rows.size() - 1).add(comp);
			}
			List<Integer> stops = new ArrayList<>();
			for (List<Component> row : rows) {
				row(row, stops, insets.left, 0, 0, -1);
			}
			int width = 0;
			int y = insets.top;
			for (int r = 0; r < rows.size(); r++) {
				int height = 0;
				for (Component comp : rows.get(r)) {
					height = Math.max(height, comp.getPreferredSize().height);
				}
				if (place && r == rows.size() - 1) {
					height = Math.max(height, parent.getHeight() - insets.bottom - y);
				}
				width = Math.max(width, row(rows.get(r), stops, insets.left, y, height, place ? parent.getWidth() - insets.right : -1));
				y += height + vgap;
			}
			return new Dimension(width + insets.right, y - vgap + insets.bottom);
		}
	}

	/**
	 * Places one row from left to right, when right is not -1, and returns where it ends at preferred
	 * sizes.
	 */
	private int row(List<Component> row, List<Integer> stops, int left, int y, int height, int right) {
		int[] xs = new int[row.size()];
		int x = left;
		int tab = 0;
		int fills = 0;
		for (int i = 0; i < row.size(); i++) {
			Component comp = row.get(i);
			if (has(comp, "tab")) {
				if (tab == stops.size()) {
					stops.add(x);
				}
				stops.set(tab, Math.max(stops.get(tab), x));
				x = stops.get(tab++);
			}
			fills += has(comp, "hfill") ? 1 : 0;
			xs[i] = x;
			x += comp.getPreferredSize().width + hgap;
		}
		int end = row.isEmpty() ? left : x - hgap;
		int extra = fills == 0 ? 0 : Math.max(0, right - end) / fills;
		int shift = 0;
		for (int i = 0; i < row.size() && right != -1; i++) {
			Component comp = row.get(i);
			Dimension size = comp.getPreferredSize();
			int width = size.width + (has(comp, "hfill") ? extra : 0);
			comp.setBounds(xs[i] + shift, has(comp, "vcenter") ? y + (height - size.height) / 2 : y, width, size.height);
			shift += width - size.width;
		}
		return end;
	}

}
