/*
 * Copies an input cophylogeny into indexed host and parasite node arrays, then evaluates cost
 * vectors to find good reconstructions. Each solve runs BaseSolver over the copy and the
 * StaticCostTable and reads the reconstructions at the best root mappings. It merges their event
 * vectors into currentSolutions so that no vector is component-wise at most another. It keeps the
 * lowest non-negative quality per event vector in bestSolutions. The compute methods read the
 * options map and either solve once or run an automatic search: random cost vectors, then optional
 * Nelder-Mead refinement through eval or through a RestrictedQualityCalculator. Each cost change
 * here is followed by a table update, and the automatic search ends by re-solving and printing
 * with the costs of the best stored solution.
 */
package com.beldavia.cptk.reconstruction.dao;

import com.beldavia.cptk.common.api.ICophylogeny;
import com.beldavia.cptk.common.dao.Cophylogeny;
import com.beldavia.cptk.common.dao.ReconstructionCosts;
import com.beldavia.cptk.common.log.CophylogenyLogger;
import com.beldavia.cptk.input.dao.InputCophylogeny;
import com.beldavia.cptk.input.dao.InputHostNode;
import com.beldavia.cptk.input.dao.InputParasiteNode;
import com.beldavia.cptk.output.editor.VisualOutputEditorInput;
import com.beldavia.cptk.reconstruction.solver.BaseSolver;
import com.beldavia.cptk.reconstruction.util.CostCalculator;
import com.beldavia.cptk.reconstruction.util.QualityCalculator;
import com.beldavia.cptk.reconstruction.util.RestrictedQualityCalculator;

import de.jtem.numericalMethods.calculus.function.RealFunctionOfSeveralVariables;
import de.jtem.numericalMethods.calculus.minimizing.Info;
import de.jtem.numericalMethods.calculus.minimizing.NelderMead;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Copy of an input cophylogeny with objects required for the reconstruction algorithm.
 */

public class ReconstructionCophylogeny extends Cophylogeny implements ICophylogeny, RealFunctionOfSeveralVariables {

    /**
     * Built from hostNodes and the host-switch, sorting, take-off and rank options in the
     * constructor; afterwards only host-switch and sorting costs are pushed into it, through
     * update.
     */
    private StaticCostTable staticCostTable;

    /**
     * Both arrays are indexed by each node's getNumber(); slot 0 holds the root, since init takes
     * the roots from index 0.
     */
    private ReconstructionHostNode[] hostNodes;
    private ReconstructionParasiteNode[] parasiteNodes;

    /**
     * One entry per parasite level: the first and the last node reached there by
     * initParasiteNodes, with that level's nodes chained through prev/next in visit order.
     */
    private ArrayList<ReconstructionParasiteNode> parasiteFirsts;
    private ArrayList<ReconstructionParasiteNode> parasiteLasts;

    /**
     * applyCosts(double[]) changes this object in place, while applyCosts(ReconstructionCosts) and
     * the last step of the automatic search replace the reference.
     */
    private ReconstructionCosts costs;
    private Map<String, String> options;

    /**
     * Maps each input host to its copy so parasite associations can point at reconstruction hosts;
     * it must be filled before the parasites are copied.
     */
    private Map<InputHostNode, ReconstructionHostNode> hostRelations;

    /**
     * Counts solves that got past calculateMapping; printed as the first column of each result
     * row.
     */
    private long calculationCounter;

    /**
     * Kept across all solves and never cleared, so every solve of an automatic search adds to it;
     * currentSolutions instead holds only the latest solve.
     */
    private Map<EventType, ReconstructionSolution> bestSolutions;
    private List<ReconstructionSolution> currentSolutions;

    /**
     * Uses the costs and options carried by the input cophylogeny itself.
     */
    public ReconstructionCophylogeny(InputCophylogeny cophylogeny) {
        this(cophylogeny, cophylogeny.getCosts(), cophylogeny.getOptions());
    }

    public ReconstructionCophylogeny(InputCophylogeny cophylogeny, ReconstructionCosts costs, Map<String, String> options) {
        this.setFilename(cophylogeny.getFilename());
        this.costs = costs;
        this.options = options;
        calculationCounter = 0;
        init(cophylogeny);

        // PROBABILITYCOSTS must be present, because get(...).equals fails on a missing key; with
        // "1" the given values are converted and this.costs then refers to the converted object.
        if (this.options.get("PROBABILITYCOSTS").equals("1")) {
            this.costs = CostCalculator.convertProbabilitiesToCosts(this.costs);
        }

        // Must follow init, which fills hostNodes, and the optional conversion, so the table reads
        // the final host-switch and sorting costs.
        staticCostTable = new StaticCostTable();
        staticCostTable.init(hostNodes, options.get("HOSTSWITCH"),
                options.get("SORTING"), options.get("TAKEOFF"),
                options.get("RANK"), this.costs.get("HOSTSWITCH"),
                this.costs.get("SORTING"));

        bestSolutions = new HashMap<EventType, ReconstructionSolution>();
        currentSolutions = new ArrayList<ReconstructionSolution>();
    }

    /**
     * Runs the whole computation without progress reporting, writing results to osw or to standard
     * output when osw is null. With AUTOMATICCOSTS "1" it samples RANDOMCYCLES random cost
     * vectors, then, by AUTOMATICMETHOD, stops there (0), refines each distinct result with
     * Nelder-Mead on eval (1), or refines each stored event vector with a restricted objective
     * (2). It then re-solves with the best stored costs and prints that result.
     */
    public void compute(OutputStreamWriter osw) {
        try {
            if (options.get("AUTOMATICCOSTS").equals("1")) {
                // RANDOMCYCLES must parse as an int; otherwise the exception ends compute in the
                // catch below.
                int cycles = Integer.parseInt(options.get("RANDOMCYCLES"));
                String seed = options.get("RANDOMSEED");
                Random rand = new Random();
                // A non-empty seed that parses as a long makes the random cost vectors repeatable;
                // any parse failure keeps the unseeded generator.
                if (seed != null && !seed.equals("")) {
                    try {
                        rand = new Random(Long.parseLong(seed));
                    } catch (Exception e) {
                        // no log messages required
                    }
                }

                // All three branches test the same option, so at most one runs; any other value
                // goes straight to the final step, which solves only if bestSolutions already
                // holds something.
                if (options.get("AUTOMATICMETHOD").equals("0")) {
                    for (int i = 0; i < cycles; i++) {
                        // Each cycle applies a random cost vector and solves without printing;
                        // every solve may add to bestSolutions.
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);
                    }
                }

                // Random sampling as in method 0, followed by a Nelder-Mead search started from
                // the costs of each distinct quality found.
                if (options.get("AUTOMATICMETHOD").equals("1")) {
                    double simplexXiValue = 0.1;
                    double simplexFunctionTolerance = 1E-11;
                    int simplexMaxIteration = 1000;

                    for (int i = 0; i < cycles; i++) {
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);
                    }

                    // Four rows of 0.1, one per cost variable, matching the four variables
                    // getNumberOfVariables reports; the same matrix is passed to every search.
                    double[][] xi = {{simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue}};


                    // Keyed by quality, so start points are visited from lowest quality upward,
                    // and solutions with equal quality collapse into the one put last. Copying out
                    // of bestSolutions first also keeps the searches, which add to bestSolutions
                    // through eval and solve, from changing the collection being iterated.
                    TreeMap<Double, double[]> results = new TreeMap<Double, double[]>();

                    for (ReconstructionSolution solution : bestSolutions.values()) {
                        results.put(solution.getQuality().doubleValue(), solution.getDoubleCosts());
                    }

                    Iterator<Map.Entry<Double, double[]>> iter = results.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry<Double, double[]> entry = iter.next();
                        double[] initCosts = entry.getValue();

                        // Minimizes eval from this start point; every evaluation applies and
                        // solves a cost vector, so bestSolutions gains whatever vectors the search
                        // passes through.
                        NelderMead.search(initCosts, xi, simplexFunctionTolerance, this, simplexMaxIteration, new Info());
                    }
                }

                // Random sampling, then for each solution it found, restricted searches until a
                // solve reproduces that solution's event vector or stops finding new vectors.
                if (options.get("AUTOMATICMETHOD").equals("2")) {

                    // searching
                    System.out.println("SEARCH");
                    for (int i = 0; i < cycles; i++) {
                        System.out.print(i + " ");
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);
                    }
                    // optimizing realiably
                    System.out.println("\nOPTIMIZE");

                    double simplexXiValue = 0.1;
                    double simplexFunctionTolerance = 1E-11;
                    int simplexMaxIteration = 1000;

                    double[][] xi = {{simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue}};

                    // A snapshot of the stored solutions, so the loop visits only those found by
                    // the random phase while the solves inside it keep adding to bestSolutions.
                    Stack<ReconstructionSolution> solutions = new Stack<ReconstructionSolution>();
                    for (ReconstructionSolution solution : getBestSolutions().values()) {
                        solutions.add(solution);
                    }

                    // check whether event type of a current solution belongs to an event type of a current solution set
                    Set<EventType> handledEvents = new HashSet<EventType>();
                    // keySet is a live view of bestSolutions, so knownEvents grows as later solves
                    // add vectors; knownCount below snapshots its size before each round.
                    Set<EventType> knownEvents = getBestSolutions().keySet();

                    for (int i = 0; i < solutions.size(); i++) {
                        System.out.println(i + "/" + solutions.size());
                        ReconstructionSolution currentSolution = solutions.get(i);
                        EventType currentEvents = currentSolution.getEvents();

                        // Repeats until a solve with the optimized costs yields currentEvents
                        // among the current solutions, or a round finds no new event vector. Each
                        // round restarts the search from the solution's own costs.
                        while (!handledEvents.contains(currentEvents)) {
                            // optimize costs if needed
                            int knownCount = knownEvents.size();
                            // Built from the target event vector and the known vectors; the search
                            // starts from the solution's own costs, and the same initCosts array
                            // is then applied and solved.
                            RestrictedQualityCalculator rqc = new RestrictedQualityCalculator(currentEvents, knownEvents);
                            double[] initCosts = currentSolution.getCosts().getDoubleCosts();
                            NelderMead.search(initCosts, xi, simplexFunctionTolerance, rqc, simplexMaxIteration, new Info());
                            applyCosts(initCosts);
                            solve(osw, false);

                            // Event vectors of the solve just made; the target counts as handled
                            // only if it appears among them.
                            Set<EventType> newCurrentEvents = new HashSet<EventType>();
                            for (ReconstructionSolution solution : getCurrentSolutions()) {
                                newCurrentEvents.add(solution.getEvents());
                            }

                            // check whether the original event set is present in the new set -> if yes then mark it as processed
                            if (!newCurrentEvents.contains(currentEvents)) {
                                // without a new event vector the next round would repeat this one
                                if (getBestSolutions().size() == knownCount) {
                                    break;
                                }
                                // Points at the same live key set again; its larger size becomes
                                // the next round's knownCount.
                                knownEvents = getBestSolutions().keySet();
                            } else {
                                if (!handledEvents.contains(currentEvents)) {
                                    handledEvents.add(currentEvents);
                                }
                                break;
                            }
                        }
                    }

                }

                // Picks the stored solution with the lowest non-negative quality, makes its cost
                // object this.costs, refreshes the table and solves once more with printing. If
                // bestSolutions is empty, nothing is solved or printed.
                ReconstructionSolution bestSolution = getBestSolution();
                if (bestSolution != null) {
                    costs = bestSolution.getCosts();
                    staticCostTable.update(costs.getHostswitchCosts(), costs.getSortingCosts());
                    solve(osw, true);
                }

            } else {
                // Without automatic costs, one solve with the configured costs prints its best
                // current solution.
                solve(osw, true);
            }

        } catch (Exception e) {
            // Any failure, such as a missing or unparsable option, is only printed, and compute
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Same computation as compute(osw), with progress sent to monitor, which may be null, and a
     * cancellation check before each cycle, search and optimization round; it can also open the
     * result in an editor. Progress totals 100 work units: all of them go to the random phase in
     * method 0, and 50 go to each phase in methods 1 and 2. Exceptions are logged, not thrown.
     */
    public void compute(OutputStreamWriter osw, IProgressMonitor monitor, boolean showResult) {
        try {
            if (options.get("AUTOMATICCOSTS").equals("1")) {
                int cycles = Integer.parseInt(options.get("RANDOMCYCLES"));
                String seed = options.get("RANDOMSEED");
                Random rand = new Random();

                if (seed != null && !seed.equals("")) {
                    try {
                        rand = new Random(Long.parseLong(seed));
                    } catch (Exception e) {
                        // no log messages required
                    }
                }

                if (options.get("AUTOMATICMETHOD").equals("0")) {
                    if (monitor != null) {
                        monitor.subTask("Compute " + cycles + " reconstructions with random cost values");
                    }

                    // Fractional progress: each cycle adds 100/cycles units, and whole units are
                    // reported once more than one has built up. With 300 cycles each adds about
                    // 0.333, so the fourth cycle reaches 1.333, reports 1 and keeps 0.333. Because
                    // the test is strictly greater than 1, with 100 cycles nothing is reported
                    // after the first cycle and 2 units are reported after the second.
                    double workedFraction = 100.0 / cycles;
                    double worked = 0;
                    int foundSolutions = 0;

                    for (int i = 0; i < cycles && (monitor == null || !monitor.isCanceled()); i++) {
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);

                        worked += workedFraction;
                        if (monitor != null && worked > 1.0) {
                            int workedInteger = (int) Math.floor(worked);
                            monitor.worked(workedInteger);
                            worked -= workedInteger;
                        }
                        // bestSolutions only grows, so its size is the running count of distinct
                        // event vectors shown in the status line.
                        if (foundSolutions < getBestSolutions().size()) {
                            foundSolutions = getBestSolutions().size();
                            if (monitor != null) {
                                monitor.subTask("Found " + foundSolutions + " distinct reconstructions");
                            }
                        }
                    }

                    // One row per distinct event vector, holding cospeciations, sortings,
                    // duplications and host switches in the key set's iteration order.
                    int[][] frequencies = new int[getBestSolutions().keySet().size()][4];

                    // Collect frequencies
                    Iterator<EventType> iter = getBestSolutions().keySet().iterator();
                    for (int i = 0; i < frequencies.length; i++) {
                        EventType events = iter.next();
                        frequencies[i][0] = events.getCospeciations();
                        frequencies[i][1] = events.getSortings();
                        frequencies[i][2] = events.getDuplications();
                        frequencies[i][3] = events.getHostswitches();
                    }

                }

                if (options.get("AUTOMATICMETHOD").equals("1")) {
                    if (monitor != null) {
                        monitor.subTask("Compute " + cycles + " reconstructions with random cost values");
                    }

                    // Half of the work goes to the random phase, the other half to the simplex
                    // searches below.
                    double workedFraction = 50.0 / cycles;
                    double worked = 0;
                    int foundSolutions = 0;

                    for (int i = 0; i < cycles && (monitor == null || !monitor.isCanceled()); i++) {
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);

                        worked += workedFraction;
                        if (monitor != null && worked > 1.0) {
                            int workedInteger = (int) Math.floor(worked);
                            monitor.worked(workedInteger);
                            worked -= workedInteger;
                        }
                        if (foundSolutions < getBestSolutions().size()) {
                            foundSolutions = getBestSolutions().size();
                            if (monitor != null) {
                                monitor.subTask("Found " + foundSolutions + " distinct reconstructions");
                            }
                        }
                    }

                    int simplexStartValueNumber = Math.min(10, cycles);
                    double simplexXiValue = 0.1;
                    double simplexFunctionTolerance = 1E-11;
                    int simplexMaxIteration = 1000;

                    double[][] xi = {{simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue}};

                    // As in compute(osw): ascending quality, equal qualities collapse into one
                    // entry, and the copy keeps iteration apart from additions made through eval.
                    TreeMap<Double, double[]> results = new TreeMap<Double, double[]>();

                    for (ReconstructionSolution solution : bestSolutions.values()) {
                        results.put(solution.getQuality().doubleValue(), solution.getDoubleCosts());
                    }

                    // Progress for the search phase is split over the distinct qualities actually
                    // collected; for example, 5 entries give 10 units per search.
                    simplexStartValueNumber = results.size();

                    workedFraction = 50.0 / simplexStartValueNumber;
                    worked = 0;

                    Iterator<Map.Entry<Double, double[]>> iter = results.entrySet().iterator();

                    int i = 0;
                    // Stops early on cancellation; afterwards this.costs holds whatever vector the
                    // last evaluation applied.
                    while (iter.hasNext() && (monitor == null || !monitor.isCanceled())) {
                        if (monitor != null) {
                            monitor.subTask("Optimize " + (i + 1) + "/" + simplexStartValueNumber +
                                    " distinct reconstructions using Nelder-Mead's algorithm");
                        }

                        Map.Entry<Double, double[]> entry = iter.next();
                        double[] initCosts = entry.getValue();

                        NelderMead.search(initCosts, xi, simplexFunctionTolerance, this, simplexMaxIteration, new Info());

                        worked += workedFraction;
                        if (monitor != null && worked > 1.0) {
                            int workedInteger = (int) Math.floor(worked);
                            monitor.worked(workedInteger);
                            worked -= workedInteger;
                        }
                        i++;
                    }
                }

                if (options.get("AUTOMATICMETHOD").equals("2")) {

                    if (monitor != null) {
                        monitor.subTask("Compute " + cycles + " reconstructions with random cost values");
                    }

                    // Half of the work goes to random sampling, the rest to the per-solution
                    // optimization below.
                    double workedFraction = 50.0 / cycles;
                    double worked = 0;
                    int foundSolutions = 0;

                    for (int i = 0; i < cycles && (monitor == null || !monitor.isCanceled()); i++) {
                        double[] randomCosts = CostCalculator.computeRandomCosts(rand);
                        applyCosts(randomCosts);
                        solve(osw, false);

                        worked += workedFraction;
                        if (monitor != null && worked > 1.0) {
                            int workedInteger = (int) Math.floor(worked);
                            monitor.worked(workedInteger);
                            worked -= workedInteger;
                        }
                        if (foundSolutions < getBestSolutions().size()) {
                            foundSolutions = getBestSolutions().size();
                            if (monitor != null) {
                                monitor.subTask("Found " + foundSolutions + " distinct reconstructions");
                            }
                        }
                    }

                    // optimizing realiably

                    double simplexXiValue = 0.1;
                    double simplexFunctionTolerance = 1E-11;
                    int simplexMaxIteration = 1000;

                    double[][] xi = {{simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue},
                    {simplexXiValue, simplexXiValue, simplexXiValue, simplexXiValue}};

                    Stack<ReconstructionSolution> solutions = new Stack<ReconstructionSolution>();
                    for (ReconstructionSolution solution : getBestSolutions().values()) {
                        solutions.add(solution);
                    }

                    // The remaining 50 units are spread evenly over the stored solutions, whether
                    // or not each vector ends up handled.
                    workedFraction = 50.0 / solutions.size();
                    worked = 0;

                    // check whether event type of a current solution belongs to an event type of a current solution set
                    Set<EventType> handledEvents = new HashSet<EventType>();
                    // Live view of bestSolutions' keys, as in compute(osw).
                    Set<EventType> knownEvents = getBestSolutions().keySet();
                    for (int i = 0; i < solutions.size() && (monitor == null || !monitor.isCanceled()); i++) {
                        ReconstructionSolution currentSolution = solutions.get(i);
                        EventType currentEvents = currentSolution.getEvents();

                        // Cancellation is also checked between rounds; the solution whose rounds
                        // were cut short still adds its share of progress below.
                        while (!handledEvents.contains(currentEvents) && (monitor == null || !monitor.isCanceled())) {
                            // optimize costs if needed, otherwise original parameters can be used without NM algorithm
                            int knownCount = knownEvents.size();
                            RestrictedQualityCalculator rqc = new RestrictedQualityCalculator(currentEvents, knownEvents);
                            double[] initCosts = currentSolution.getCosts().getDoubleCosts();
                            NelderMead.search(initCosts, xi, simplexFunctionTolerance, rqc, simplexMaxIteration, new Info());
                            applyCosts(initCosts);
                            solve(osw, false);

                            Set<EventType> newCurrentEvents = new HashSet<EventType>();
                            for (ReconstructionSolution solution : getCurrentSolutions()) {
                                newCurrentEvents.add(solution.getEvents());
                            }

                            // check whether the original event set is present in the new set -> if yes then mark it as processed
                            if (!newCurrentEvents.contains(currentEvents)) {
                                // without a new event vector the next round would repeat this one
                                if (getBestSolutions().size() == knownCount) {
                                    break;
                                }
                                knownEvents = getBestSolutions().keySet();
                            } else {
                                if (!handledEvents.contains(currentEvents)) {
                                    handledEvents.add(currentEvents);
                                }
                                if (monitor != null) {
                                    // knownEvents is the live key set, so its size is the total
                                    // number of distinct vectors stored so far.
                                    monitor.subTask("Optimized " + handledEvents.size() + "/" + solutions.size() + " solutions (" + knownEvents.size() + " totaly found)");
                                }
                                break;
                            }
                        }

                        // Added once per stored solution, however many rounds it took.
                        worked += workedFraction;
                        if (monitor != null && worked > 1.0) {
                            int workedInteger = (int) Math.floor(worked);
                            monitor.worked(workedInteger);
                            worked -= workedInteger;
                        }
                    }
                }

                // Also runs after a cancellation, using whatever bestSolutions holds by then.
                ReconstructionSolution bestSolution = getBestSolution();
                if (bestSolution != null) {
                    costs = bestSolution.getCosts();
                    staticCostTable.update(costs.getHostswitchCosts(), costs.getSortingCosts());
                    solve(osw, true);
                }

            } else {
                solve(osw, true);
                if (monitor != null) {
                    // A single solve accounts for all 100 units at once.
                    monitor.worked(100);
                }
            }

            if (showResult) {
                // syncExec runs the editor opening on the UI thread and blocks this thread until
                // it finishes, so the editor receives the completed state.
                PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                    public void run() {
                        // open editor
                        VisualOutputEditorInput input = new VisualOutputEditorInput(ReconstructionCophylogeny.this);
                        try {
                            // Opens in the active page of the first workbench window without
                            // activating the editor (third argument false); a failure is logged
                            // and does not affect the computed result.
                            PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().openEditor(input,
                                    "com.beldavia.cptk.output.editor.VisualOutputEditor", false);
                        } catch (PartInitException e) {
                            CophylogenyLogger.logError("Error while opening new editor", e);
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Every failure in the computation, including a missing option or an unparsable cycle
            // count, is logged here and not rethrown.
            CophylogenyLogger.logError("Error while computing the reconstruction", e);
        }
    }

    // copy tree structure of the input cophylogeny

    private void init(InputCophylogeny inputCophylogeny) {
        // The array has the root's getChildrenCount() plus one slots. Each copy is stored at its
        // getNumber(), and index 0 becomes the root, so numbers must fall in that range with the
        // root at 0. Hosts are copied first because parasite associations are resolved through
        // hostRelations.
        hostNodes = new ReconstructionHostNode[inputCophylogeny.getHostRoot().getChildrenCount() + 1];
        hostRelations = new HashMap<InputHostNode, ReconstructionHostNode>();
        initHostNodes(inputCophylogeny.getHostRoot(), null);
        this.setHostRoot(hostNodes[0]);

        // The level lists start empty here and are rebuilt by the parasite walk.
        parasiteNodes = new ReconstructionParasiteNode[inputCophylogeny.getParasiteRoot().getChildrenCount() + 1];
        parasiteFirsts = new ArrayList<ReconstructionParasiteNode>();
        parasiteLasts = new ArrayList<ReconstructionParasiteNode>();
        initParasiteNodes(inputCophylogeny.getParasiteRoot(), null);
        this.setParasiteRoot(parasiteNodes[0]);
    }

    /**
     * Runs BaseSolver with the current costs and table, then reads the root parasite's
     * reconstructions at each best root mapping and merges their event vectors into a fresh
     * currentSolutions. Returns the lowest non-negative quality among inserted vectors, or
     * Double.MAX_VALUE if none was inserted, including when calculateMapping fails; eval hands
     * this value to the minimizer.
     */
    private double solve(OutputStreamWriter osw, boolean printResults) {
        BigDecimal result = new BigDecimal(Double.MAX_VALUE);

        try {
            BaseSolver baseSolver = new BaseSolver();
            baseSolver.calculateMapping(this, staticCostTable);

            // The counter and list are reset only after calculateMapping returns, so a failing
            // mapping leaves the previous currentSolutions in place.
            calculationCounter++;
            currentSolutions = new ArrayList<ReconstructionSolution>();

            // select best mapping
            List<Integer> bestRootMappings = computeBestRootMappings();

            for (Integer rootMapping : bestRootMappings) {

                // A null or negative mapping is skipped; any other value indexes the root
                // parasite's reconstruction info array directly.
                if (rootMapping != null && rootMapping >= 0) {
                    // fill costs/quality
                    for (ReconstructionElement reconstruction : parasiteNodes[0].getReconstructionInfo()[rootMapping].getReconstructions()) {

                        for (EventType events : reconstruction.getDerivedEvents()) {
                            boolean insertEvents = true;

                            // Iterates over a snapshot array so dominated items can be removed
                            // from currentSolutions inside the loop. An existing vector at most
                            // the new one in all four counts, equality included, rejects the new
                            // one: (2,1,0,1) blocks a new (2,1,0,2). An existing vector at least
                            // the new one in all counts is removed and the scan continues: a new
                            // (1,1,0,1) removes (2,1,0,1).
                            for (Object arrayItem : currentSolutions.toArray()) {
                                ReconstructionSolution itemSolution = (ReconstructionSolution) arrayItem;
                                EventType item = itemSolution.getEvents();
                                if (item.getCospeciations() <= events.getCospeciations() &&
                                        item.getSortings() <= events.getSortings() &&
                                        item.getDuplications() <= events.getDuplications() &&
                                        item.getHostswitches() <= events.getHostswitches()) {
                                    insertEvents = false;
                                    break;
                                } else if (item.getCospeciations() >= events.getCospeciations() &&
                                        item.getSortings() >= events.getSortings() &&
                                        item.getDuplications() >= events.getDuplications() &&
                                        item.getHostswitches() >= events.getHostswitches()) {
                                    currentSolutions.remove(itemSolution);
                                }
                            }

                            if (insertEvents) {

                                // Quality comes from the current costs and this event vector; the
                                // solution also keeps the reconstruction's own cost and the costs
                                // object in use.
                                BigDecimal quality = QualityCalculator.computeQuality(costs, events);

                                ReconstructionSolution solution =
                                        new ReconstructionSolution(rootMapping, reconstruction
                                                .getCosts(), costs, quality, events);
                                currentSolutions.add(solution);

                                // Negative qualities stay in currentSolutions but never set the
                                // return value or enter bestSolutions. For each event vector
                                // bestSolutions keeps the first solution, unless a later one has
                                // strictly lower quality.
                                if (quality.compareTo(BigDecimal.ZERO) >= 0) {
                                    if (quality.compareTo(result) < 0) {
                                        result = quality;
                                    }

                                    if (!bestSolutions.containsKey(events)
                                            || bestSolutions.get(events).getQuality().compareTo(quality) > 0) {
                                        bestSolutions.put(events, solution);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Prints the best current solution; with an empty currentSolutions there is no
            // solution to print, and the resulting exception is logged by the catch below.
            if (printResults) {
                printReconstructionInfo(getBestCurrentSolution(), osw);
            }

        } catch (Exception e) {
            CophylogenyLogger.logError(e);
        }
        return result.doubleValue();
    }

    /**
     * Index order is cospeciation, sorting, duplication, host switch, the same order eval uses and
     * the printed columns follow. Values are written into the current costs object in place, and
     * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long decimal. The
     * table receives only the host-switch and sorting values.
     */
    public void applyCosts(double[] costs) {
        this.costs.setCospeciationCosts(new BigDecimal(costs[0]));
        this.costs.setSortingCosts(new BigDecimal(costs[1]));
        this.costs.setDuplicationCosts(new BigDecimal(costs[2]));
        this.costs.setHostswitchCosts(new BigDecimal(costs[3]));
        staticCostTable.update(this.costs.getHostswitchCosts(), this.costs.getSortingCosts());
    }

    /**
     * Keeps the given reference rather than a copy, so later calls to applyCosts(double[]) also
     * change the object passed in here.
     */
    public void applyCosts(ReconstructionCosts costs) {
        this.costs = costs;
        staticCostTable.update(this.costs.getHostswitchCosts(), this.costs.getSortingCosts());
    }

    /**
     * Starts with mapping 0. With ROOTMAPPING "1" that list is returned as is. Otherwise the root
     * parasite's infos with non-null costs are scanned, and the host indices of all infos at the
     * minimum cost are kept in scan order. Costs 5, 3, 3 at host indices 0, 1, 2 give [1, 2]; if
     * every cost is null the result stays [0].
     */
    public List<Integer> computeBestRootMappings() {
        List<Integer> bestRootMappings = new ArrayList<Integer>();
        bestRootMappings.add(0);

        if (!options.get("ROOTMAPPING").equals("1")) {
            // select best mapping
            BigDecimal costs = null;
            for (ReconstructionInfo info : parasiteNodes[0].getReconstructionInfo()) {
                if (info.getCosts() != null) {
                    if (costs == null || info.getCosts().compareTo(costs) < 0) {
                        costs = info.getCosts();
                        bestRootMappings = new ArrayList<Integer>();
                        bestRootMappings.add(info.getHostIndex());
                    } else if (info.getCosts().compareTo(costs) == 0) {
                        bestRootMappings.add(info.getHostIndex());
                    }
                }
            }
        }
        return bestRootMappings;
    }

    /**
     * Copies depth-first and stores each node only after its children, at its getNumber() index,
     * also recording the input-to-copy pair in hostRelations.
     */
    private ReconstructionHostNode initHostNodes(InputHostNode inputHostNode, ReconstructionHostNode parent) {
        ReconstructionHostNode node = new ReconstructionHostNode(inputHostNode);

        node.setParent(parent);

        for (InputHostNode childNode : inputHostNode.getChildren()) {
            node.getChildren().add(initHostNodes(childNode, node));
        }

        hostNodes[node.getNumber()] = node;
        hostRelations.put(inputHostNode, node);

        return node;
    }

    /**
     * Links the node into its level list before recursing, so each level is chained in visit
     * order. It then copies the children and maps the associations through hostRelations, where a
     * host missing from the map becomes null.
     */
    private ReconstructionParasiteNode initParasiteNodes(InputParasiteNode inputParasiteNode, ReconstructionParasiteNode parent) {
        ReconstructionParasiteNode node = new ReconstructionParasiteNode(inputParasiteNode);

        node.setParent(parent);

        // A level not seen yet starts a new list with this node as both first and last. add
        // appends at index size(), so the node lands at index level only when each level is first
        // reached right after the one above it, as in a depth-first walk where level equals depth.
        // Otherwise the node is linked after the current last node and becomes the new last.
        if (parasiteLasts.size() <= node.getLevel()) {
            parasiteFirsts.add(node);
            parasiteLasts.add(node);
        } else {
            node.setPrev(parasiteLasts.get(node.getLevel()));
            (parasiteLasts.get(node.getLevel())).setNext(node);
            parasiteLasts.set(node.getLevel(), node);
        }

        for (InputParasiteNode childNode : inputParasiteNode.getChildren()) {
            node.getChildren().add(initParasiteNodes(childNode, node));
        }

        for (InputHostNode hostNode : inputParasiteNode.getAssociations()) {
            node.getAssociations().add(hostRelations.get(hostNode));
        }

        parasiteNodes[node.getNumber()] = node;

        return node;
    }

    /**
     * First node of each parasite level; following next from it visits that level in the order it
     * was built.
     */
    public ArrayList<ReconstructionParasiteNode> getParasiteFirsts() {
        return parasiteFirsts;
    }

    public ReconstructionHostNode[] getHostNodes() {
        return hostNodes;
    }

    public ReconstructionParasiteNode[] getParasiteNodes() {
        return parasiteNodes;
    }

    @Override
    public ReconstructionCosts getCosts() {
        return costs;
    }

    @Override
    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * Writes one tab-separated row: counter, quality, total costs and event sum, then for
     * cospeciation, sorting, duplication and host switch in turn the cost, the count, the cost
     * converted to a probability and the count's share of the event sum, and last the root
     * mapping. When ow is null the same row goes to standard output. A zero event sum makes each
     * share 0.0/0.0, printed as NaN.
     */
    private void printReconstructionInfo(ReconstructionSolution solution, OutputStreamWriter ow) {
        ReconstructionCosts costs = solution.getCosts();
        ReconstructionCosts probabilities = CostCalculator.convertCostsToProbabilities(costs);

        EventType events = solution.getEvents();
        int eventSum = events.getEventSum();

        if (ow != null) {
            try {
                ow.write(String.valueOf(calculationCounter));
                ow.write("\t");
                ow.write(solution.getQuality().toPlainString());
                ow.write("\t");
                ow.write(solution.getTotalCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf(eventSum));
                ow.write("\t");
                ow.write(costs.getCospeciationCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf(events.getCospeciations()));
                ow.write("\t");
                ow.write(probabilities.getCospeciationCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf((double) (events.getCospeciations()) / (double) (eventSum)));
                ow.write("\t");
                ow.write(costs.getSortingCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf(events.getSortings()));
                ow.write("\t");
                ow.write(probabilities.getSortingCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf((double) (events.getSortings()) / (double) (eventSum)));
                ow.write("\t");
                ow.write(costs.getDuplicationCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf(events.getDuplications()));
                ow.write("\t");
                ow.write(probabilities.getDuplicationCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf((double) (events.getDuplications()) / (double) (eventSum)));
                ow.write("\t");
                ow.write(costs.getHostswitchCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf(events.getHostswitches()));
                ow.write("\t");
                ow.write(probabilities.getHostswitchCosts().toPlainString());
                ow.write("\t");
                ow.write(String.valueOf((double) (events.getHostswitches()) / (double) (eventSum)));
                ow.write("\t");
                ow.write(String.valueOf(solution.getRootMapping()));
                ow.write("\n");
            } catch (IOException e) {
                CophylogenyLogger.logError(e);
            }
        } else {
            System.out.print(calculationCounter);
            System.out.print("\t");
            System.out.print(solution.getQuality().toPlainString());
            System.out.print("\t");
            System.out.print(solution.getTotalCosts().toPlainString());
            System.out.print("\t");
            System.out.print(eventSum);
            System.out.print("\t");
            System.out.print(costs.getCospeciationCosts().toPlainString());
            System.out.print("\t");
            System.out.print(events.getCospeciations());
            System.out.print("\t");
            System.out.print(probabilities.getCospeciationCosts().toPlainString());
            System.out.print("\t");
            System.out.print((double) (events.getCospeciations()) / (double) (eventSum));
            System.out.print("\t");
            System.out.print(costs.getSortingCosts().toPlainString());
            System.out.print("\t");
            System.out.print(events.getSortings());
            System.out.print("\t");
            System.out.print(probabilities.getSortingCosts().toPlainString());
            System.out.print("\t");
            System.out.print((double) (events.getSortings()) / (double) (eventSum));
            System.out.print("\t");
            System.out.print(costs.getDuplicationCosts().toPlainString());
            System.out.print("\t");
            System.out.print(events.getDuplications());
            System.out.print("\t");
            System.out.print(probabilities.getDuplicationCosts().toPlainString());
            System.out.print("\t");
            System.out.print((double) (events.getDuplications()) / (double) (eventSum));
            System.out.print("\t");
            System.out.print(costs.getHostswitchCosts().toPlainString());
            System.out.print("\t");
            System.out.print(events.getHostswitches());
            System.out.print("\t");
            System.out.print(probabilities.getHostswitchCosts().toPlainString());
            System.out.print("\t");
            System.out.print((double) (events.getHostswitches()) / (double) (eventSum));
            System.out.print("\t");
            System.out.print(solution.getRootMapping());
            System.out.println();
        }

    }

    public Map<EventType, ReconstructionSolution> getBestSolutions() {
        return bestSolutions;
    }

    /**
     * Lowest non-negative quality in bestSolutions. A held candidate with negative quality is
     * replaced by the next one seen, so qualities -1, 3, 2 in iteration order give 2. Returns null
     * when the map is empty.
     */
    private ReconstructionSolution getBestSolution() {
        ReconstructionSolution bestSolution = null;

        for (ReconstructionSolution solution : bestSolutions.values()) {
            if (bestSolution == null ||
                    bestSolution.getQuality().compareTo(BigDecimal.ZERO) < 0 ||
                    (solution.getQuality().compareTo(BigDecimal.ZERO) >= 0 &&
                    bestSolution.getQuality().compareTo(solution.getQuality()) > 0)) {
                bestSolution = solution;
            }
        }
        return bestSolution;
    }

    public List<ReconstructionSolution> getCurrentSolutions() {
        return currentSolutions;
    }

    /**
     * Same rule applied to the latest solve's list, which, unlike bestSolutions, can hold negative
     * qualities; if all are negative, the last one seen is returned.
     */
    public ReconstructionSolution getBestCurrentSolution() {
        ReconstructionSolution bestCurrentSolution = null;

        for (ReconstructionSolution solution : currentSolutions) {
            if (bestCurrentSolution == null ||
                    bestCurrentSolution.getQuality().compareTo(BigDecimal.ZERO) < 0 ||
                    (solution.getQuality().compareTo(BigDecimal.ZERO) >= 0 &&
                    bestCurrentSolution.getQuality().compareTo(solution.getQuality()) > 0)) {
                bestCurrentSolution = solution;
            }
        }
        return bestCurrentSolution;
    }

    /**
     * Objective for NelderMead. An invalid vector scores Double.MAX_VALUE; otherwise the vector is
     * scaled to sum 1 inside the array the minimizer passed, applied and solved without printing.
     * For example, (2,1,1,4) has sum 8 and becomes (0.25,0.125,0.125,0.5), and the result is that
     * solve's lowest non-negative quality.
     */
    @Override
    public double eval(double[] costs) {
        if (!CostCalculator.isValidCostVector(costs)) {
            return Double.MAX_VALUE;
        }

        double sum = costs[0] + costs[1] + costs[2] + costs[3];
        costs[0] = costs[0] / sum;
        costs[1] = costs[1] / sum;
        costs[2] = costs[2] / sum;
        costs[3] = costs[3] / sum;

        applyCosts(costs);
        return solve(null, false);
    }

    /**
     * Four cost variables, in the order applyCosts reads them.
     */
    @Override
    public int getNumberOfVariables() {
        return 4;
    }

}
