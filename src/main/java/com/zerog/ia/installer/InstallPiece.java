/*
 * Keeps each piece's place in two structures at once. One is an ordered visual tree, whose child
 * and parent links insertVisualChild sets together. The other is an install graph, whose parent
 * and child lists addInstallChild and removeInstallChild keep in step. Most whole-project
 * operations (size, property load and save, listener registration, update, printing) walk the
 * visual tree depth first, handling the piece before its children. Whether a piece installs is
 * decided by evalInstallRules, which climbs the install graph. A reference name can be registered
 * only once an installer with a NameManager is found; until then the name waits as pending.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.ExternalPropertyLoader;
import com.zerog.ia.installer.util.ZipLayer;

import java.awt.Image;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import unnamed.ClassInfoRegistry;
import unnamed.FloatSetting;
import unnamed.InstallListener;
import unnamed.ListenerPiece;
import unnamed.NameManager;
import unnamed.PanelChangeEvent;
import unnamed.PanelEventMulticaster;
import unnamed.PanelListener;
import unnamed.PanelNavigationEvent;
import unnamed.TargetEvent;
import unnamed.TargetListener;
import unnamed.ValueEvent;
import unnamed.ValueHolder;
import unnamed.VariableAccessor;
import unnamed.ZipEngine;
import unnamed.ZipFileReader;

/**
 * Base of every piece of a project. A piece has one visual parent (the tree the designer shows:
 * GhostDirectory, InstallDirectory, files) and any number of install parents and children (the
 * graph Installer, InstallSet, InstallBundle, actions). It carries rules, target listeners and the
 * install and panel listener chains its events go to.
 */
public abstract class InstallPiece implements ScriptObject, HierarchicalScriptObject, ListenerPiece {
    /**
     * Shared by every piece and fetched once, when the class is initialized.
     */
    public static VariableAccessor variables = VariableAccessor.getInstance();
    /**
     * Cached by getInstaller; Java serialization skips transient fields such as this, so after a
     * piece is read back they start empty and are found again.
     */
    public transient Installer installer;
    /**
     * Null until the first child is added; order matters, because insertVisualInstallable places
     * actions by index.
     */
    public Vector visualChildren;
    public transient InstallPiece visualParent;
    /**
     * Kept in step with the parents' installChildren, since each link is stored on both sides.
     */
    public Vector installParents;
    public Vector installChildren;
    public Vector rules;
    public transient Vector targetListeners;
    public transient InstallListener installListener;
    public transient PanelListener panelListener;
    /**
     * While referenceNamePending is true, this holds the wanted name, which is not yet registered
     * with a NameManager.
     */
    public transient String referenceName;
    public transient boolean referenceNamePending;
    public String variant;
    public String description;
    public String externalID;
    public transient boolean nodeExpanded = true;
    /**
     * Set by getSize so that a second call returns zero; resetSizeRead clears it for the whole
     * subtree.
     */
    public transient boolean sizeRead;

    /**
     * The field, else the visual parent's installer, else the Installer built last. The answer is
     * kept in the field, which some actions read directly.
     */
    public Installer getInstaller() {
        // An Installer answers itself without touching the field. A piece with no visual parent
        // caches Installer.currentInstaller, which setVisualParent later replaces when the new
        // parent has an installer.
        if (installer == null) {
            if (this instanceof Installer) {
                return (Installer)this;
            }
            installer = visualParent != null ? visualParent.getInstaller() : Installer.currentInstaller;
        }
        return installer;
    }

    public void setInstaller(Installer installer) {
        this.installer = installer;
        // Joining an installer is the first chance to register a name that setReferenceName had to
        // leave pending.
        if (referenceNamePending) {
            setReferenceName(referenceName);
        }
    }

    /**
     * A piece never named gets its class name, made unique by the NameManager.
     */
    public String getReferenceName() {
        // Example: an unnamed piece of class com.zerog.ia.installer.InstallSet asks for the name
        // InstallSet; a pending name gets another try at registration here.
        if (referenceName == null) {
            String s = getClass().getName();
            setReferenceName(s.substring(s.lastIndexOf('.') + 1));
        } else if (referenceNamePending) {
            setReferenceName(referenceName);
        }
        return referenceName;
    }

    /**
     * Registered with the installer's NameManager, which keeps names unique; without an installer
     * the name stays pending.
     */
    public void setReferenceName(String name) {
        Installer inst = getInstaller();
        // Without a NameManager the name is stored as it is and marked pending, so the next
        // setInstaller or getReferenceName retries the registration.
        if (inst == null || inst.getState() == null) {
            referenceName = name;
            referenceNamePending = true;
            return;
        }
        // Setting the name that is already registered does nothing, so the piece is never
        // unregistered and re-registered under the same name.
        if (!referenceNamePending && name.equals(referenceName)) {
            return;
        }
        NameManager state = inst.getState();
        // The old name is released only if it is registered and maps to this piece, so a name now
        // held by another piece is left alone.
        if (referenceName != null && !referenceNamePending && state.getObject(referenceName) == this) {
            state.unregister(referenceName);
        }
        // register may return a different name from the one asked for, and the returned name is
        // the one the piece keeps.
        referenceName = state.register(name, this);
        referenceNamePending = false;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisualName() {
        String s = getVisualNameSelf();
        return s != null ? s : ClassInfoRegistry.getDescription(getClass());
    }

    public String getVisualNameSelf() {
        return null;
    }

    public static Image getClassIcon(InstallPiece piece) {
        return ClassInfoRegistry.getImage2(piece.getClass());
    }

    public Image getInstanceIcon() {
        return getClassIcon(this);
    }

    public InstallPiece getVisualParent() {
        return visualParent;
    }

    public void setVisualParent(InstallPiece parent) {
        // The child takes the parent's installer only when the parent has one, so a piece under a
        // parent without an installer keeps its own.
        visualParent = parent;
        if (parent != null && parent.getInstaller() != null) {
            setInstaller(parent.getInstaller());
        }
    }

    public void addVisualChild(HierarchicalScriptObject child) {
        insertVisualChild(child, getNumberVisualChildren());
    }

    public void addVisualChild(HierarchicalScriptObject child, int index) throws ArrayIndexOutOfBoundsException {
        insertVisualChild(child, index);
    }

    /**
     * Both public add methods end here; Vector.insertElementAt throws
     * ArrayIndexOutOfBoundsException for an index that is negative or above the child count,
     * before the parent link is set.
     */
    private void insertVisualChild(HierarchicalScriptObject child, int index) {
        if (visualChildren == null) {
            visualChildren = new Vector();
        }
        visualChildren.insertElementAt(child, index);
        ((InstallPiece)child).setVisualParent(this);
    }

    public void removeVisualChild(HierarchicalScriptObject child) {
        // The parent link is cleared only when the child was actually in the list.
        if (visualChildren != null && visualChildren.removeElement(child)) {
            ((InstallPiece)child).visualParent = null;
        }
    }

    /**
     * Null when there are no children.
     */
    public Enumeration getVisualChildren() {
        // Returns null rather than an empty enumeration, which is why every walk in this class
        // tests e != null first.
        if (visualChildren == null || visualChildren.size() == 0) {
            return null;
        }
        return visualChildren.elements();
    }

    public Vector getVisualChildrenVector() {
        return visualChildren;
    }

    public int getNumberVisualChildren() {
        return visualChildren == null ? 0 : visualChildren.size();
    }

    public InstallPiece getVisualChildAt(int i) {
        return (InstallPiece)visualChildren.elementAt(i);
    }

    public int getIndexOfVisualChild(InstallPiece child) {
        // Returns -1 for an absent child, so insertVisualInstallable then inserts at index 0.
        return visualChildren == null ? -1 : visualChildren.indexOf(child);
    }

    public void swapVisualChildren(Object a, Object b) {
        int i = visualChildren.indexOf(a);
        int j = visualChildren.indexOf(b);
        // Nothing changes unless both objects are children; when they are, the two swap positions
        // in place.
        if (i >= 0 && j >= 0) {
            visualChildren.setElementAt(b, i);
            visualChildren.setElementAt(a, j);
        }
    }

    public int countVisualDescendance() {
        int n = 0;
        // The loop's n++ counts each child once and the recursive call adds that child's
        // descendants; example: two children, one of which has three children of its own, give 3 +
        // 1 + 0 + 1 = 5.
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements(); n++) {
            n += ((InstallPiece)e.nextElement()).countVisualDescendance();
        }
        return n;
    }

    /**
     * Visual descendants that are instances of c. On the Installer the startup, pre- and
     * post-install actions are searched too.
     */
    public Enumeration getChildrenOfType(Class c) {
        Vector found = new Vector();
        collectChildrenOfType(getVisualChildren(), c, found);
        // The startup, pre-install and post-install action lists are searched the same way,
        // including the visual children of every action found there.
        if (this instanceof Installer) {
            Installer inst = (Installer)this;
            collectChildrenOfType(inst.getStartupActions().elements(), c, found);
            collectChildrenOfType(inst.getPreInstallActions().elements(), c, found);
            collectChildrenOfType(inst.getPostInstallActions().elements(), c, found);
        }
        return found.elements();
    }

    private static void collectChildrenOfType(Enumeration e, Class c, Vector found) {
        while (e != null && e.hasMoreElements()) {
            InstallPiece p = (InstallPiece)e.nextElement();
            if (c.isInstance(p)) {
                found.addElement(p);
            }
            // The search descends into every piece whether or not it matched, so matches nested
            // under a non-matching piece are still found, in depth-first order.
            collectChildrenOfType(p.getVisualChildren(), c, found);
        }
    }

    /**
     * Links both ways: child gets this as an install parent.
     */
    public void addInstallChild(InstallPiece child) {
        if (installChildren == null) {
            installChildren = new Vector();
        }
        // Both sides check for the link first, so adding the same child twice leaves a single
        // entry in each list.
        if (!installChildren.contains(child)) {
            installChildren.addElement(child);
        }
        // getInstallParentsVector creates the child's list when it is missing, so the addElement
        // that follows never sees null.
        if (!child.getInstallParentsVector().contains(this)) {
            child.installParents.addElement(this);
        }
    }

    public void removeInstallChild(InstallPiece child) {
        if (installChildren != null) {
            installChildren.removeElement(child);
        }
        if (child.installParents != null) {
            child.installParents.removeElement(this);
        }
    }

    public Enumeration getInstallChildren() {
        // Unlike getInstallParents, this never returns null: an empty list is created instead, and
        // isInstallChildOf relies on that when it walks children without a null test.
        if (installChildren == null) {
            installChildren = new Vector();
        }
        return installChildren.elements();
    }

    public int getNumberInstallChildren() {
        return installChildren == null ? 0 : installChildren.size();
    }

    /**
     * Null when the piece has no install parents.
     */
    public Enumeration getInstallParents() {
        if (installParents == null || installParents.size() == 0) {
            return null;
        }
        return installParents.elements();
    }

    public Vector getInstallParentsVector() {
        if (installParents == null) {
            installParents = new Vector();
        }
        return installParents;
    }

    public void addInstallParents(Enumeration parents) {
        // Each parent links itself to this piece through addInstallChild, so both sides of every
        // link are set.
        while (parents != null && parents.hasMoreElements()) {
            ((InstallPiece)parents.nextElement()).addInstallChild(this);
        }
    }

    /**
     * Joins the install parents of the visual parent.
     */
    public void addToInstallTree() {
        if (visualParent != null) {
            // Example: a file placed under a directory that belongs to two bundles gets both
            // bundles as install parents; a piece whose visual parent is missing or has no install
            // parents is left unchanged.
            addInstallParents(visualParent.getInstallParents());
        }
    }

    /**
     * Joins each of the given parents, and so do all visual descendants.
     */
    public void recursivelyAddToInstallParents(Enumeration parents) {
        Vector v = new Vector();
        // The parents are copied into a Vector first because an Enumeration can be walked only
        // once, and the same set is handed to every descendant.
        while (parents != null && parents.hasMoreElements()) {
            v.addElement(parents.nextElement());
        }
        addInstallParents(v.elements());
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).recursivelyAddToInstallParents(v.elements());
        }
    }

    /**
     * Whether p can be reached from set through install children.
     */
    public static boolean isInstallChildOf(InstallPiece set, InstallPiece p) {
        for (Enumeration e = set.getInstallChildren(); e.hasMoreElements();) {
            InstallPiece child = (InstallPiece)e.nextElement();
            // Example: with Set -> Bundle -> Action as install children, isInstallChildOf(Set,
            // Action) is true through Bundle, while isInstallChildOf(Action, Set) is false.
            if (child == p || isInstallChildOf(child, p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlinks the piece from both graphs and tells the target listeners it is gone.
     */
    public void removeFromTrees() {
        if (visualParent != null) {
            visualParent.removeVisualChild(this);
        }
        // Both loops run from the last index down because each removeInstallChild removes from the
        // very Vector being indexed; a forward loop would skip entries.
        for (int i = getInstallParentsVector().size() - 1; i >= 0; i--) {
            ((InstallPiece)installParents.elementAt(i)).removeInstallChild(this);
        }
        for (int i = getNumberInstallChildren() - 1; i >= 0; i--) {
            removeInstallChild((InstallPiece)installChildren.elementAt(i));
        }
        if (targetListeners != null) {
            TargetEvent te = new TargetEvent(this, 1);
            // A copy is walked so that a listener removing itself in targetChanged does not shift
            // the list being iterated.
            Vector v = (Vector)targetListeners.clone();
            for (int i = 0; i < v.size(); i++) {
                ((TargetListener)v.elementAt(i)).targetChanged(te);
            }
        }
    }

    public void addRule(Rule rule) {
        if (rules == null) {
            rules = new Vector();
        }
        // Duplicates are kept, so a rule added twice is checked twice.
        rules.addElement(rule);
    }

    public void removeRule(Rule rule) {
        if (rules != null) {
            rules.removeElement(rule);
        }
    }

    /**
     * Null when the piece has no rules.
     */
    public Enumeration getRules() {
        return rules == null ? null : rules.elements();
    }

    public boolean checkRulesSelf() {
        // A piece with no rules passes; the first failing rule ends the check, so the rules after
        // it are not run.
        for (Enumeration e = getRules(); e != null && e.hasMoreElements();) {
            if (!((Rule)e.nextElement()).checkSelf()) {
                return false;
            }
        }
        return true;
    }

    public boolean checkRules() {
        // Here this gives the same result as checkRulesSelf; install decisions use
        // evalInstallRules, which also looks at the install parents.
        return checkRulesSelf();
    }

    /**
     * A piece installs when its own rules pass and it has no install parent or one that installs.
     */
    public boolean evalInstallRules() {
        if (!checkRulesSelf()) {
            return false;
        }
        Enumeration e = getInstallParents();
        if (e == null) {
            return true;
        }
        // One passing parent is enough, and each parent check climbs recursively; example: a piece
        // whose own rules pass, with parent A failing and parent B passing, returns true on
        // reaching B.
        while (e.hasMoreElements()) {
            if (((InstallPiece)e.nextElement()).evalInstallRules()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasInstallPermissions() {
        return true;
    }

    public void addTargetListener(TargetListener t) {
        if (targetListeners == null) {
            targetListeners = new Vector();
        }
        // A listener that is already present is not added again.
        if (!targetListeners.contains(t)) {
            targetListeners.addElement(t);
        }
    }

    public void removeTargetListener(TargetListener t) {
        if (targetListeners != null) {
            targetListeners.removeElement(t);
        }
    }

    /**
     * Install listeners and panel listeners each join their own chain.
     */
    public void addListener(EventListener l) throws ListenerUnknownException {
        // Any other kind of listener is refused with its class name in the exception; a listener
        // of both kinds joins both chains.
        if (!(l instanceof InstallListener) && !(l instanceof PanelListener)) {
            throw new ListenerUnknownException(l.getClass().getName());
        }
        if (l instanceof InstallListener) {
            installListener = PanelEventMulticaster.addListener(installListener, (InstallListener)l);
        }
        if (l instanceof PanelListener) {
            panelListener = PanelEventMulticaster.addListener(panelListener, (PanelListener)l);
        }
    }

    public void removeListener(EventListener l) throws ListenerUnknownException {
        if (!(l instanceof InstallListener) && !(l instanceof PanelListener)) {
            throw new ListenerUnknownException(l.getClass().getName());
        }
        if (l instanceof InstallListener) {
            installListener = PanelEventMulticaster.removeListener(installListener, (InstallListener)l);
        }
        if (l instanceof PanelListener) {
            panelListener = PanelEventMulticaster.removeListener(panelListener, (PanelListener)l);
        }
    }

    /**
     * Adds l to this piece if it is a c, to the rules when c is Rule, and to the visual
     * descendants.
     */
    public void addListenerToPiecesOfType(Class c, EventListener l) throws ListenerUnknownException {
        if (c.isInstance(this)) {
            addListener(l);
        }
        // The rules list is walked only when c is exactly Rule.class, because equals is used here
        // rather than isInstance, so a subclass of Rule passed as c does not reach the rules this
        // way.
        if (c.equals(Rule.class) && rules != null) {
            for (Enumeration e = rules.elements(); e.hasMoreElements();) {
                ((Rule)e.nextElement()).addListenerToPiecesOfType(c, l);
            }
        }
        // Every visual child is treated as a ListenerPiece, so the call reaches the whole subtree.
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((ListenerPiece)e.nextElement()).addListenerToPiecesOfType(c, l);
        }
    }

    public void removeListenerFromPiecesOfType(Class c, EventListener l) throws ListenerUnknownException {
        if (c.isInstance(this)) {
            removeListener(l);
        }
        if (c.equals(Rule.class) && rules != null) {
            for (Enumeration e = rules.elements(); e.hasMoreElements();) {
                ((Rule)e.nextElement()).removeListenerFromPiecesOfType(c, l);
            }
        }
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((ListenerPiece)e.nextElement()).removeListenerFromPiecesOfType(c, l);
        }
    }

    /**
     * Hands the event to the chain that takes its type.
     */
    public void processEvent(ValueHolder event) {
        // Start, progress and end events go to the install chain; change and navigation events go
        // to the panel chain. An event of any other type, or one whose chain is null, is dropped.
        if (event instanceof ValueEvent) {
            if (installListener != null) {
                installListener.onPieceStart((ValueEvent)event);
            }
        } else if (event instanceof FloatSetting) {
            if (installListener != null) {
                installListener.onProgress((FloatSetting)event);
            }
        } else if (event instanceof EndEvent) {
            if (installListener != null) {
                installListener.onInstallEnd((EndEvent)event);
            }
        } else if (event instanceof PanelChangeEvent) {
            if (panelListener != null) {
                panelListener.dispatchChange((PanelChangeEvent)event);
            }
        } else if (event instanceof PanelNavigationEvent) {
            if (panelListener != null) {
                panelListener.dispatchNavigation((PanelNavigationEvent)event);
            }
        }
    }

    /**
     * Size of what will install here and below; sizeRead makes a piece reached twice count once.
     */
    public long getSize() {
        // Example: a piece of own size 10 with children of sizes 5 and 3 returns 18 on the first
        // call and 0 on every later call until resetSizeRead. The flag is set before the rule
        // check, so a piece whose rules fail also stays read.
        if (sizeRead) {
            return 0L;
        }
        sizeRead = true;
        if (!evalInstallRules()) {
            return 0L;
        }
        // Children are summed only under a piece that installs, so the subtree of a failing piece
        // counts zero and its children's flags are left unset.
        long size = getSizeSelf();
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            size += ((InstallPiece)e.nextElement()).getSize();
        }
        return size;
    }

    public long getSizeSelf() {
        return 0L;
    }

    public void resetSizeRead() {
        // Clears the flag through the visual tree only; call this before each new getSize total.
        sizeRead = false;
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).resetSizeRead();
        }
    }

    public void updatePiece() {
        // The piece updates before its children, so a child's updatePieceSelf runs after its
        // parent's.
        updatePieceSelf();
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).updatePiece();
        }
    }

    public void updatePieceSelf() {
    }

    public ZipFileReader getZipFile() {
        return getInstaller().getZipFile();
    }

    public String getExternalID() {
        // Computed once from the installer's loader and then kept; getInstaller must return an
        // installer here, otherwise this throws NullPointerException.
        if (externalID == null) {
            externalID = getInstaller().getExternalPropertyLoader().uniqueNameFor(this);
        }
        return externalID;
    }

    public String[] getExternalizedProperties() {
        return null;
    }

    /**
     * Each externalized property found as "<externalID>.<name>" is handed to set<name>(String).
     */
    public void loadAllExternalProperties() {
        String[] names = getExternalizedProperties();
        if (names != null) {
            ExternalPropertyLoader loader = getInstaller().getExternalPropertyLoader();
            String id = getExternalID();
            for (int i = 0; i < names.length; i++) {
                // Example: an InstallSet whose ID is S reads S.InstallSetName and S.Description
                // and calls setInstallSetName and setDescription; a key with no value leaves that
                // property untouched.
                String value = loader.getString(id + "." + names[i]);
                if (value == null) {
                    continue;
                }
                try {
                    // getMethod finds only public methods taking one String; a missing or failing
                    // setter is reported on System.err, and the remaining properties still load.
                    getClass().getMethod("set" + names[i], new Class[] {String.class}).invoke(this, new Object[] {value});
                } catch (Exception e) {
                    System.err.println("InstallPiece: can't set " + names[i] + " on " + this);
                }
            }
        }
        // Children are loaded even when this piece has no externalized properties.
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).loadAllExternalProperties();
        }
    }

    /**
     * The reverse of loadAllExternalProperties: get<name>() goes to the loader, which is saved.
     */
    public void saveAllExternalProperties() {
        String[] names = getExternalizedProperties();
        if (names != null) {
            ExternalPropertyLoader loader = getInstaller().getExternalPropertyLoader();
            String id = getExternalID();
            for (int i = 0; i < names.length; i++) {
                try {
                    Object value = getClass().getMethod("get" + names[i], new Class[0]).invoke(this, new Object[0]);
                    // A getter that returns null writes null; any other value is stored through
                    // toString.
                    loader.setString(id + "." + names[i], value == null ? null : value.toString());
                } catch (Exception e) {
                    System.err.println("InstallPiece: can't get " + names[i] + " of " + this);
                }
            }
            // The loader is saved once for each piece that has properties, so a walk over the tree
            // saves it several times.
            loader.save();
        }
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).saveAllExternalProperties();
        }
    }

    /**
     * Copies description, variant and rules into target and returns it.
     */
    public Object clone(InstallPiece target) {
        target.setDescription(getDescription());
        target.setVariant(getVariant());
        for (Enumeration e = getRules(); e != null && e.hasMoreElements();) {
            // The Rule objects themselves are shared with target, not copied, and no visual or
            // install links are copied here.
            target.addRule((Rule)e.nextElement());
        }
        return target;
    }

    public void printTree(int indent, PrintStream out, boolean all) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            sb.append(' ');
        }
        // Pieces with externalized properties, or all pieces when all is true, print their
        // external ID, which getExternalID may create through the loader; the rest print their
        // visual name. Each level is indented two more spaces.
        if (all || getExternalizedProperties() != null) {
            out.println(sb.toString() + getExternalID());
        } else {
            out.println(sb.toString() + getVisualName());
        }
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).printTree(indent + 2, out, all);
        }
    }

    public void zipTo(ZipLayer layer) throws Exception {
        // The base piece adds nothing of its own; it only passes the layer down the visual tree.
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).zipTo(layer);
        }
    }

    public void zipCustomCode(ZipEngine engine) throws IOException {
        for (Enumeration e = getVisualChildren(); e != null && e.hasMoreElements();) {
            ((InstallPiece)e.nextElement()).zipCustomCode(engine);
        }
    }

    public boolean isNodeExpanded() {
        return nodeExpanded;
    }

    public void setNodeExpanded(boolean expanded) {
        nodeExpanded = expanded;
    }
}
