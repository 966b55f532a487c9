/*
 * Chains install and panel listeners into a binary tree on top of AWTEventMulticaster, so one
 * reference can stand for many listeners. addListener and removeListener return the new head, and
 * callers must store it. Each event method forwards to branch a and then to branch b, so the
 * leaves are reached in the order they were added. Every leaf must implement the interface whose
 * events are sent, or the cast fails.
 */
package unnamed;

import com.zerog.ia.installer.events.EndEvent;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class PanelEventMulticaster extends AWTEventMulticaster implements InstallListener, PanelListener
{
	public PanelEventMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	public static InstallListener addListener(InstallListener a, InstallListener b)
	{
		return (InstallListener)addInternal(a, b);
	}

	public static PanelListener addListener(PanelListener a, PanelListener b)
	{
		return (PanelListener)addInternal(a, b);
	}

	/**
	 * A null on either side returns the other side unchanged, so adding to an empty chain gives
	 * back the listener itself and creates no node.
	 */
	public static EventListener addInternal(EventListener a, EventListener b)
	{
		if (a == null)
		{
			return b;
		}
		if (b == null)
		{
			return a;
		}
		return new PanelEventMulticaster(a, b);
	}

	public void onProgress(FloatSetting progress)
	{
		((InstallListener)this.a).onProgress(progress);
		((InstallListener)this.b).onProgress(progress);
	}

	public void onInstallEnd(EndEvent event)
	{
		((InstallListener)this.a).onInstallEnd(event);
		((InstallListener)this.b).onInstallEnd(event);
	}

	public void dispatchNavigation(PanelNavigationEvent pne)
	{
		((PanelListener)this.a).dispatchNavigation(pne);
		((PanelListener)this.b).dispatchNavigation(pne);
	}

	public static InstallListener removeListener(InstallListener a, InstallListener b)
	{
		return (InstallListener)removeInternal(a, b);
	}

	public static PanelListener removeListener(PanelListener a, PanelListener b)
	{
		return (PanelListener)removeInternal(a, b);
	}

	/**
	 * If oldl is a direct child, its sibling replaces this node; otherwise both branches are
	 * searched, and a new node is built only if one of them changed.
	 */
	protected EventListener remove(EventListener oldl)
	{
		if (oldl == this.a)
		{
			return this.b;
		}
		if (oldl == this.b)
		{
			return this.a;
		}
		EventListener a2 = removeInternal(this.a, oldl);
		EventListener b2 = removeInternal(this.b, oldl);
		if (a2 == this.a && b2 == this.b)
		{
			return this;
		}
		return addInternal(a2, b2);
	}

	public void onPieceStart(ValueEvent ve)
	{
		((InstallListener)this.a).onPieceStart(ve);
		((InstallListener)this.b).onPieceStart(ve);
	}

	public void dispatchChange(PanelChangeEvent pce)
	{
		((PanelListener)this.a).dispatchChange(pce);
		((PanelListener)this.b).dispatchChange(pce);
	}
}
