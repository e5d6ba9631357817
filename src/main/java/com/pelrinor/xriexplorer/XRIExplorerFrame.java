/*
 * Supplies the two actions the base frame leaves abstract. `actionGo` checks which tab is
 * selected, builds the matching xritools4java job from that panel's fields, and runs it with
 * `JobRunner` on a new thread. The runner gets the resolver current at that moment and the frame's
 * text-area stream, so output appears in the results area while the event thread stays free.
 * `actionConfiguration` opens the preferences editor; because the resolver is fetched on each Go,
 * a configuration change applies to the jobs started after it.
 */
package com.pelrinor.xriexplorer;

import com.pelrinor.xriexplorer.components.BasePanel;
import com.pelrinor.xriexplorer.job.JobRunner;

import org.xritools4java.Inspector3Job;
import org.xritools4java.InspectorJob;
import org.xritools4java.Job;
import org.xritools4java.PingJob;
import org.xritools4java.ResolutionJob;
import org.xritools4java.TracerouteJob;

public class XRIExplorerFrame extends XRIExplorerFrameBase {

  private static final long serialVersionUID = 4273377374661637885L;

  /**
   * Matching is by reference against the panel fields; a new tab needs both a `BasePanel` subclass
   * and its own branch below. Only an exactly empty XRI is rejected, so whitespace still starts a
   * job.
   */
  protected void actionGo() {
    // XRI text field empty?
    if (this.tabbedPane.getSelectedComponent() instanceof BasePanel) {
      if (((BasePanel) this.tabbedPane.getSelectedComponent()).getXri().equals("")) {
        this.stream.println("Please enter an XRI (all other fields are optional).");
        return;
      }
    } else {
      // Selecting a tab that is not a `BasePanel` makes Go do nothing.
      return;
    }

    // create job, according to tab that is active
    Job job = null;
    if (this.tabbedPane.getSelectedComponent() == this.inspectorPanel) {
      job = new InspectorJob(this.inspectorPanel.getXri());
    } else if (this.tabbedPane.getSelectedComponent() == this.inspector3Panel) {
      job = new Inspector3Job(this.inspector3Panel.getXri());
    } else if (this.tabbedPane.getSelectedComponent() == this.pingPanel) {
      job = new PingJob(this.pingPanel.getXri());
    } else if (this.tabbedPane.getSelectedComponent() == this.traceroutePanel) {
      // The nine traceroute arguments are passed in this fixed order, which must match the
      // `TracerouteJob` constructor.
      job = new TracerouteJob(this.traceroutePanel.getXri(), this.traceroutePanel.getCid(), this.traceroutePanel.getHttps(), this.traceroutePanel.getSaml(), this.traceroutePanel.getRefs(), this.traceroutePanel.getNoDefaultP(), this.traceroutePanel.getNoDefaultT(), this.traceroutePanel.getNoDefaultM(), this.traceroutePanel.getUric());
    } else if (this.tabbedPane.getSelectedComponent() == this.resolutionPanel) {
      job = new ResolutionJob(this.resolutionPanel.getXri(), this.resolutionPanel.getResolveType(), this.resolutionPanel.getResultType(), this.resolutionPanel.getServiceType(), this.resolutionPanel.getMediaType(), this.resolutionPanel.getProxy(), this.resolutionPanel.getCid(), this.resolutionPanel.getHttps(), this.resolutionPanel.getSaml(), this.resolutionPanel.getRefs(), this.resolutionPanel.getNoDefaultP(), this.resolutionPanel.getNoDefaultT(), this.resolutionPanel.getNoDefaultM(), this.resolutionPanel.getUric());
    } else {
      // A selected `BasePanel` that matches none of the five fields reaches this point and starts
      // no job.
      return;
    }

    // start job
    new Thread(new JobRunner(XRIExplorer.getResolver(), job, this.stream)).start();
  }

  protected void actionConfiguration() {
    // The dialog is modeless, so each menu selection opens another independent instance.
    PreferencesDialog preferencesDialog = new PreferencesDialog(this);
    preferencesDialog.setVisible(true);
  }

}
