/*
 * Extends the Activiti diagram generator with one more generateDiagram overload, which renders a
 * BPMN model to an image stream with chosen activities and flows highlighted.
 */
package com.renmefen.workflow.customer;

import java.awt.Color;
import java.io.InputStream;
import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.image.ProcessDiagramGenerator;

public interface CustomProcessDiagramGeneratorI extends ProcessDiagramGenerator {
    /**
     * Takes a colors array on top of the usual font, class loader and scale arguments, so the
     * caller chooses the colors used for the highlights.
     */
    InputStream generateDiagram(BpmnModel bpmnModel,
                                             String imageType,
                                             List<String> highLightedActivities,
                                             List<String> highLightedFlows,
                                             String activityFontName,
                                             String labelFontName,
                                             String annotationFontName,
                                             ClassLoader customClassLoader,
                                             double scaleFactor,
                                             Color[] colors);
}
