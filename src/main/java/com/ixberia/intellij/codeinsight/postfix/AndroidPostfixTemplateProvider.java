/*
 * Supplies eight Android-oriented postfix templates to the IntelliJ Java postfix provider. The set
 * is built once per provider instance.
 */
package com.ixberia.intellij.codeinsight.postfix;

import com.intellij.codeInsight.template.postfix.templates.JavaPostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.util.containers.ContainerUtil;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.FindViewByIdFieldTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.FindViewByIdTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.FindViewByIdVariableTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.LogDTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.LogTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.TextUtilsIsEmptyTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.ToastTemplate;
import com.ixberia.intellij.codeinsight.postfix.templates.surround.VisibleGoneTemplate;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class AndroidPostfixTemplateProvider extends JavaPostfixTemplateProvider {
    /**
     * Each template is built once, when the field is initialised; duplicates would collapse in the
     * HashSet.
     */
    private final HashSet<PostfixTemplate> templates =
            ContainerUtil.newHashSet(new ToastTemplate(),
                    new LogTemplate(),
                    new LogDTemplate(),
                    new TextUtilsIsEmptyTemplate(),
                    new VisibleGoneTemplate(),
                    new FindViewByIdTemplate(),
                    new FindViewByIdVariableTemplate(),
                    new FindViewByIdFieldTemplate()
            );

    @NotNull
    public Set<PostfixTemplate> getTemplates() {
        return this.templates;
    }
}
