/*
 * Validates one b11 row nested under a B1 row. checkTag reads the b11 attributes in order through
 * the shared _validator and checks them against B11_1, the enclosing B1's B1_10 and the insured's
 * asigSO. Depending on B11_1 it also counts on the insured or flags the B1 row for V93.
 * aggregation walks up from B1 to the insured to the employer, adding amounts to totals when B11_1
 * is 2. It also ORs a bit for B11_1 into B1's _cnt_V77, which B1's aggregation checks afterwards.
 * initialization resets every field to null and zero.
 */
package valnedex.v0;

/**
* tip xs: complexType - tag: b11
*/
public class DUKAsiguratB11 extends DUKDataObjectRoot {
    
        //contine:
        // elemente simple cu atribute  
        String _B11_1      ; //atribut
          /**
           * Each _f twin keeps the number copied from _validator._integerValue after its read.
           * B11_1 is read with bounds 1L and 2L, and it decides which of the rules below apply.
           */
          long   _B11_1_f    ;
          
        String _B11_2      ; //atribut
          long   _B11_2_f    ;
          
        String _B11_3      ;
          long   _B11_3_f    ;
          
        String _B11_41      ;
          long   _B11_41_f    ;
          
        String _B11_42      ;
          long   _B11_42_f    ;
          
        String _B11_43      ;
          long   _B11_43_f    ;
          
        String _B11_5      ; //atribut
          long   _B11_5_f    ;
          
        String _B11_6      ;
          long   _B11_6_f    ;
          
        String _B11_71      ;
          long   _B11_71_f    ;
          
        String _B11_72      ;
          long   _B11_72_f    ;
          
        String _B11_73      ;
          long   _B11_73_f    ;
          
          
        public DUKAsiguratB11( ValneDex pValidator , DUKDataObjectRoot pParent ) {
                super( pValidator , pParent ) ;
        }
        
        /**
         * Reads the b11 attributes and checks them against the enclosing B1 row. The parent must
         * be a DUKAsiguratB1 under a DUKAsigurat, or the casts throw ClassCastException.
         */
        public void checkTag(int pLevel) { //validare primara
                DUKAsiguratB1 lParent = (DUKAsiguratB1)_parent ;
                DUKAsigurat lParentBis = (DUKAsigurat) lParent._parent ;
                
                startValidation(0);
      
                _B11_1 =  _validator.nextAttributeInInterval(1L ,2L,"B11_1",0,1,1) ;
                _B11_1_f = _validator._integerValue ;
                // B11_1 = 2 adds one to the insured's _cnt_A26 for each row. B11_1 = 1 sets B1's
                // _flag_V93, which B1's aggregation later checks against B1_9.
                if ( _B11_1_f == 2L )
                    lParentBis._cnt_A26 ++  ;
                else if ( _B11_1_f == 1L )   //daca avem V93
                    lParent._flag_V93 = true ; 
                
                _B11_2 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_2",0,1,0) ;
                _B11_2_f = _validator._integerValue ;
                // S41 reads lParent._B1_10_f, so the enclosing B1's checkTag must already have
                // stored it. With B1_10 = 1000, B11_2 = 1001 is reported.
                if (( (_B11_1_f == 1L) || (_B11_1_f == 2L)) && (lParentBis._asigSO_f == 1) &&  (_B11_2_f > lParent._B1_10_f))
                         _validator.addError(1 , "S41" ,
                            "ANGAJATOR Suma pentru care se beneficiaza de scutire SOMAJ" , 
                            _validator.fillParams( "B11_2 (@0@) <= B1.10 (@1@) daca B11_1 = 1 sau 2 si asigSO = 1"
                                                 ,_B11_2 , lParent._B1_10 ) );
          
                _B11_3 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_3",0,1,0) ;
                _B11_3_f = _validator._integerValue ;
                
                _B11_41 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_41",0,1,0) ;
                _B11_41_f = _validator._integerValue ;
                // S43, S43b and S43bb: when B11_1 = 1, each of B11_41, B11_42 and B11_43 must be
                // 0.
                if (( _B11_41_f != 0) &&  ( _B11_1_f == 1 ))
                     _validator.addError(1 , "S43" , 
                                        "" ,
                                        "daca B11_1 = 1 atunci  B11_41 = 0" );

                _B11_42 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_42",0,1,0) ;
                _B11_42_f = _validator._integerValue ;
                if (( _B11_42_f != 0) &&  ( _B11_1_f == 1 ))
                     _validator.addError(1 , "S43b" , 
                                        "" ,
                                        "daca B11_1 = 1 atunci  B11_42 = 0" );
                
                _B11_43 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_43",0,1,0) ;
                _B11_43_f = _validator._integerValue ;
                if (( _B11_43_f != 0) &&  ( _B11_1_f == 1 ))
                     _validator.addError(1 , "S43bb" , 
                                        "" ,
                                        "daca B11_1 = 1 atunci  B11_43 = 0" );
                
                _B11_5 =    _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_5",0,1,0) ;
                _B11_5_f = _validator._integerValue ;               
                // S44 demands equality, not a bound: with asigSO = 1 and B11_1 = 1, B11_5 must
                // match B1_10 exactly.
                if (( lParentBis._asigSO_f == 1 ) &&  (_B11_1_f == 1) && ( _B11_5_f != lParent._B1_10_f))
                         _validator.addError(1 , "S44" ,
                            "ASIGURAT Suma pentru care se beneficiaza de scutire SOMAJ" , 
                            _validator.fillParams( "B11_5 (@0@) = B1.10 (@1@) daca B11_1 = 1 si asigSO = 1"
                                                 ,_B11_5 , lParent._B1_10 ) );
          
                _B11_6 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_6",0,1,0) ;
                _B11_6_f = _validator._integerValue ;
                // S45 mirrors S43 for the other value: B11_6 must be 0 when B11_1 is 2.
                if (( _B11_6_f != 0) &&  ( _B11_1_f == 2 ))
                     _validator.addError(1 , "S45" , 
                                        "" ,
                                        "daca B11_1 = 2 atunci  B11_6 = 0" );
                
                _B11_71 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_71",0,1,0) ;
                _B11_71_f = _validator._integerValue ;
                // S46, S46b and S46bb apply when B11_1 is 1 or 2. Since B11_1 is read with bounds
                // 1 and 2, any in-range value forces B11_71, B11_72 and B11_73 to 0.
                if (( _B11_71_f != 0) &&  (( _B11_1_f == 1 ) || (_B11_1_f == 2)))
                     _validator.addError(1 , "S46" , 
                                        "" ,
                                        "daca B11_1 = 1 sau 2 atunci B11_71 = 0" );
                
                _B11_72 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_72",0,1,0) ;
                _B11_72_f = _validator._integerValue ;
                if (( _B11_72_f != 0) &&  (( _B11_1_f == 1 ) || (_B11_1_f == 2)))
                     _validator.addError(1 , "S46b" , 
                                        "" ,
                                        "daca B11_1 = 1 sau 2 atunci  B11_72 = 0" );
                
                _B11_73 =  _validator.nextAttributeInInterval(DUKConst.LONG_0,DUKConst.LONG_15,"B11_73",0,1,0) ;
                _B11_73_f = _validator._integerValue ;
                if (( _B11_73_f != 0) &&  ( (_B11_1_f == 1) || (_B11_1_f == 2) ))
                     _validator.addError(1 , "S46bb" , 
                                        "" ,
                                        "daca B11_1 = 1 sau 2 atunci  B11_73 = 0" );


                endValidation(0);
        }
        
        /**
         * Uses only the stored _f values, so checkTag of this row and of its B1 parent must have
         * run first. The casts require the chain B1, then insured, then DUKAngajator.
         */
        public void aggregation(int pLevel) {
                DUKAsiguratB1 lParent = (DUKAsiguratB1)_parent ; //pt aggregare obtinem pointer la parent
                DUKAsigurat lParentBis = (DUKAsigurat) lParent._parent ;
                DUKAngajator lParentBisBis = (DUKAngajator) lParentBis._parent ;
    
                // When B11_1 = 2, B11_3 lowers the employer's _A_datorat_A21_13_1, and B11_41,
                // B11_42 and B11_43 add to _agg_A30B, _agg_A32B and _agg_A34B. B11_3 also adds to
                // the insured's _agg_A28, but only when B1_1 is 1 to 3.
                if ( _B11_1_f == 2L ) 
                    lParentBisBis._A_datorat_A21_13_1 -= _B11_3_f ;  
                
                if (( _B11_1_f == 2 ) && ( lParent._B1_1_f >= 1L ) && ( lParent._B1_1_f <= 3 )) 
                    lParentBis._agg_A28 += _B11_3_f  ;  
                
                if( _B11_1_f == 2L )
                    lParentBisBis._agg_A30B += _B11_41_f ;
                
                if( _B11_1_f == 2L )
                    lParentBisBis._agg_A32B += _B11_42_f  ;
                
                if( _B11_1_f == 2L )
                    lParentBisBis._agg_A34B += _B11_43_f  ;
                   
                // A91 takes B11_2 for any B11_1, provided the insured has asigSO = 1.
                if (lParentBis._asigSO_f == 1) {
                    lParentBisBis._agg_A91 += _B11_2_f ;  
                }
             
                 // The bit is 2 for B11_1 = 1, 4 for B11_1 = 2 and 1 for an unset 0. B1's V77
                 // check needs the OR over all rows to be exactly 4.
                 lParent._cnt_V77 |= (1 << _B11_1_f) ;
           
        }
    
        /**
         * The zeroed _f values make every B11_1 == 2 branch in aggregation skip.
         */
        public void initialization() { //valorile NULL
                _B11_1      =  null      ; 
                  _B11_1_f    =  0 ;
                
                _B11_2      =  null      ;
                  _B11_2_f    =  0 ;
                
                _B11_3      =  null      ;
                  _B11_3_f    =  0 ;
                
                _B11_41      =  null      ;
                  _B11_41_f    =  0 ;
                  
                _B11_42      =  null      ;
                  _B11_42_f    =  0 ;
                
                _B11_43      =  null      ;
                  _B11_43_f    =  0 ;
                
                _B11_5      =  null      ;
                  _B11_5_f    =  0 ;
                
                _B11_6      =  null      ;
                  _B11_6_f    =  0 ;
                  
                _B11_71      =  null      ;
                  _B11_71_f    =  0 ;
                  
                _B11_72      =  null      ;
                  _B11_72_f    =  0 ;
                
                _B11_73      =  null      ;
                  _B11_73_f    =  0 ;
        }
        
        
}
